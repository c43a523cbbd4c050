package unnamed;

import android.appwidget.AppWidgetProviderInfo;

/** Told which widget the widget picker chose, its span and the free cell found for it. */
public interface WidgetPickCallback {
    void onWidgetSelected(AppWidgetProviderInfo info, int spanX, int spanY, int col, int row);
}
