package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import zennotec.launcher.jarvis.MyApplication;

/**
 * The launcher's own power-saver setting, plus small statics that the code reaches through this
 * class: the analytics event log, the keyboard refresh and a set builder.
 */
public class PowerSaver {
    /** Preference of the power-saver switch in the home screen settings. */
    public static final String KEY = "power_saver_on";
    /** Local broadcast that asks keyboard views to reload their skin and layout. */
    public static final String KEYBOARD_REFRESH_ACTION = "zennotec.launcher.jarvis.KEYBOARD_REFRESH";

    public static boolean isEnabled(Context context) {
        return MyApplication.getPrefs(context).getBoolean(KEY, false);
    }

    /** Whether decorative motion is excluded by the launcher's power saver. */
    public static boolean isExcluded(Context context) {
        return isEnabled(context);
    }

    /** Whether heavy effects should be cut: the launcher's power saver or the system battery saver. */
    public static boolean isLowPowerMode(Context context) {
        if (isEnabled(context)) return true;
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isPowerSaveMode();
    }

    /** Records an analytics event: there is no analytics service here, so it goes to the log. */
    public static void logEvent(Context context, String name, Bundle params) {
        Log.i("Analytics", name + (params != null ? " " + params : ""));
    }

    /** "true" or "false", the form analytics parameters take. */
    public static String boolToString(boolean value) {
        return value ? "true" : "false";
    }

    /** The language of the device's first locale, such as "en". */
    public static String getLanguageCode(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return (locale != null ? locale : Locale.getDefault()).getLanguage();
    }

    /** Tells keyboard views in this process to reload their skin and layout from preferences. */
    public static void refreshKeyboard(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(KEYBOARD_REFRESH_ACTION));
    }

    /** A read-only set of the items, in their order. */
    public static Set toSet(Collection items) {
        return Collections.unmodifiableSet(new LinkedHashSet(items));
    }
}
