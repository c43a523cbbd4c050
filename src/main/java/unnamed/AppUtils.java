package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.themes.tone.JarvisTone;
import zennotec.launcher.jarvis.themes.tone.JarvisTones;

/** The launcher's shared helpers: theme colours, typeface and the premium state. */
public final class AppUtils {
    /** Preference that holds the id of the active tone. */
    public static final String TONE_KEY = "jarvis_tone";
    /** Preference that the billing flow sets once the prime purchase is acknowledged. */
    public static final String PRIME_KEY = "prime";

    private AppUtils() {
    }

    public static JarvisTone getTone(Context context) {
        return JarvisTones.getById(MyApplication.getPrefs(context).getString(TONE_KEY, JarvisTones.DEFAULT_ID));
    }

    public static int getAccentColor(Context context) {
        return getTone(context).accent;
    }

    public static int getHighlightColor(Context context) {
        return getTone(context).second;
    }

    public static int getTextColor(Context context) {
        return getTone(context).text;
    }

    /** The colour with its alpha replaced by alpha (0..255). */
    public static int withAlpha(int color, int alpha) {
        return (alpha << 24) | (color & 0x00FFFFFF);
    }

    /** The pulse colour of an accent: the accent a third of the way to white. */
    public static int pulseColor(int accent) {
        return Color.rgb(Color.red(accent) + (255 - Color.red(accent)) / 3,
                Color.green(accent) + (255 - Color.green(accent)) / 3,
                Color.blue(accent) + (255 - Color.blue(accent)) / 3);
    }

    public static Typeface getTypeface(Context context) {
        return Typeface.create("sans-serif-condensed", Typeface.NORMAL);
    }

    /** Whether the prime purchase is owned. */
    public static boolean isPremium(Context context) {
        return MyApplication.getPrefs(context).getBoolean(PRIME_KEY, false);
    }
}
