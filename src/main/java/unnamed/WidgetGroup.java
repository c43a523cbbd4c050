package unnamed;

import android.appwidget.AppWidgetProviderInfo;

import java.util.ArrayList;
import java.util.List;

/** The widget providers of one app, under the app's label. */
public class WidgetGroup {
    public final String label;
    public final List<AppWidgetProviderInfo> providers = new ArrayList<>();

    public WidgetGroup(String label) {
        this.label = label;
    }
}
