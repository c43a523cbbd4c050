package unnamed;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import zennotec.launcher.jarvis.R;

/**
 * The home page widget presets and the refresh of everything that shows widgets: the home
 * screen's widget area, its icons and the launcher's app widgets on the system home.
 */
public final class WidgetUpdater {
    /** Preset used when none is stored or the stored one is unknown. */
    public static final String DEFAULT_PRESET = "chrono";

    /** The presets offered on the home widgets page, in list order. */
    public static final WidgetEntry[] WIDGETS = {
            new WidgetEntry(R.string.widget_preset_chrono, "chrono"),
            new WidgetEntry(R.string.widget_preset_weather, "weather"),
            new WidgetEntry(R.string.widget_preset_hud, "hud"),
            new WidgetEntry(R.string.widget_preset_battery, "battery"),
            new WidgetEntry(R.string.widget_preset_comms, "comms"),
            new WidgetEntry(R.string.widget_preset_orbit, "orbit"),
            new WidgetEntry(R.string.widget_preset_minimal, "minimal"),
    };

    /** The same presets, as the home screen's preview bar names them. */
    public static final WidgetEntry[] widgetEntries = WIDGETS;

    /** Presets that every user may apply; the others need the pro upgrade. */
    public static final String[] FREE_PRESETS = {"chrono", "weather"};

    private WidgetUpdater() {
    }

    /** The preset of a stored widget value: the value itself if it names a preset, else the default. */
    public static String presetOf(String stored) {
        if (stored != null) {
            for (WidgetEntry entry : WIDGETS) {
                if (entry.key.equals(stored)) return stored;
            }
        }
        return DEFAULT_PRESET;
    }

    /** The preset key of a preview candidate. */
    public static String resolveKey(String candidate) {
        return presetOf(candidate);
    }

    /** True when the preset needs the pro upgrade and the user does not have it. */
    public static boolean isLocked(Context context, String preset) {
        for (String free : FREE_PRESETS) {
            if (free.equals(presetOf(preset))) return false;
        }
        return !AppUtils.isPremium(context);
    }

    /** Asks the home screen to rebuild its widget area. */
    public static void requestUpdate(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("main_activity_changes"));
    }

    /** Asks the widgets shown on the home pages to restyle (theme, font). */
    public static void refreshWidgets(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("apply_theme_widget"));
    }

    /** Asks the home pages to reload their icons. */
    public static void notifyWidgetsChanged(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("load_home_icons"));
    }

    /** Refreshes the home screen: widget area, widgets and icons. */
    public static void update(Context context) {
        requestUpdate(context);
        refreshWidgets(context);
        notifyWidgetsChanged(context);
    }

    /** {@link #refreshWidgets} again after a short pause, when the new settings are stored. */
    public static void updateWidgetsDelayed(Context context) {
        Context app = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).postDelayed(() -> refreshWidgets(app), 500L);
    }

    /** Asks each of the launcher's app widgets on the system home screen to redraw. */
    public static void updateAll(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        if (manager == null) return;
        for (AppWidgetProviderInfo info : manager.getInstalledProvidersForPackage(context.getPackageName(), null)) {
            int[] ids = manager.getAppWidgetIds(info.provider);
            if (ids == null || ids.length == 0) continue;
            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            intent.setComponent(info.provider);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            context.sendBroadcast(intent);
        }
    }
}
