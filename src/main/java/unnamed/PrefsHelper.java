package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import zennotec.launcher.jarvis.MyApplication;

/** Reads the launcher's motion preference. */
public final class PrefsHelper {
    public static final String ANIMATIONS_KEY = "animations_enabled";

    public final SharedPreferences prefs;

    private PrefsHelper(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static PrefsHelper getInstance(Context context) {
        return new PrefsHelper(MyApplication.getPrefs(context));
    }

    /** Whether decorative animations may run; on unless the user turned them off. */
    public boolean animationsEnabled() {
        return prefs.getBoolean(ANIMATIONS_KEY, true);
    }
}
