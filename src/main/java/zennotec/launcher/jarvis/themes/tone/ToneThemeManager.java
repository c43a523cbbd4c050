package zennotec.launcher.jarvis.themes.tone;

import android.content.Context;

import unnamed.AppUtils;

/** Which tone theme is in use. */
public final class ToneThemeManager {
    private ToneThemeManager() {
    }

    /** True when {@code tone} is the tone the launcher is dressed in now. */
    public static boolean isActive(Context context, JarvisTone tone) {
        return tone != null && tone.id.equals(AppUtils.getTone(context).id);
    }
}
