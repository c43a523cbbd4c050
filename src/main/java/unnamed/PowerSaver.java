package unnamed;

import android.content.Context;

import zennotec.launcher.jarvis.MyApplication;

/** The launcher's own power-saver setting. */
public class PowerSaver {
    /** Preference of the power-saver switch in the home screen settings. */
    public static final String KEY = "power_saver_on";

    public static boolean isEnabled(Context context) {
        return MyApplication.getPrefs(context).getBoolean(KEY, false);
    }

    /** Whether decorative motion is excluded by the launcher's power saver. */
    public static boolean isExcluded(Context context) {
        return isEnabled(context);
    }
}
