package unnamed;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.SizeF;

import java.util.ArrayList;

/** Helpers for app widgets hosted on the grid pages. */
public final class WidgetUtils {
    private WidgetUtils() {}

    /** The host view for a bound widget id, or null when the host cannot create one. */
    public static AppWidgetHostView createWidgetView(AppWidgetHost host, Context context, int widgetId,
                                                     AppWidgetProviderInfo info) {
        try {
            AppWidgetHostView view = host.createView(context.getApplicationContext(), widgetId, info);
            view.setAppWidget(widgetId, info);
            return view;
        } catch (RuntimeException e) {
            Log.w("WidgetUtils", "cannot create view for widget " + widgetId, e);
            return null;
        }
    }

    /** Tells the provider the size (in px, converted to dp) the widget is shown at. */
    public static void applySizing(AppWidgetHostView view, float widthPx, float heightPx, float density) {
        if (view == null || density <= 0) return;
        int wDp = (int) (widthPx / density);
        int hDp = (int) (heightPx / density);
        Bundle options = new Bundle();
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, wDp);
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, hDp);
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, wDp);
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, hDp);
        if (android.os.Build.VERSION.SDK_INT >= 31) {
            ArrayList<SizeF> sizes = new ArrayList<>();
            sizes.add(new SizeF(wDp, hDp));
            options.putParcelableArrayList(AppWidgetManager.OPTION_APPWIDGET_SIZES, sizes);
        }
        try {
            view.updateAppWidgetOptions(options);
        } catch (RuntimeException e) {
            Log.w("WidgetUtils", "cannot update widget size", e);
        }
    }

    /** Cells (1..max) needed for a size in dp, given the cell size in dp. */
    public static int spanFor(int sizeDp, float cellDp, int max) {
        if (cellDp <= 0) return 1;
        return Math.max(1, Math.min(max, (int) Math.ceil(sizeDp / cellDp)));
    }
}
