package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.WindowInsets;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Helpers around the JARVIS keyboard and the settings rows: the keyboard's stored language and
 * key map, captions of settings rows, argument checks, haptic taps and view visibility.
 */
public final class KeyboardInfo {
    /** Preferences file of the JARVIS keyboard. */
    public static final String PREFS = "jarvis_keyboard_prefs";
    /** Broadcast that tells the keyboard its settings changed. */
    public static final String ACTION_SETTINGS_CHANGED = "jarvis_keyboard_settings_changed";

    /** A keyboard language by its code ("en", "de", ...). */
    public static final class Language {
        public final String code;

        public Language(String code) {
            this.code = code;
        }
    }

    private KeyboardInfo() {
    }

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The keyboard's language; English when none is stored. */
    public static Language getActiveLanguage(Context context) {
        return new Language(getPrefs(context).getString("jarvis_keyboard_language", "en"));
    }

    /** The keyboard's key map; "auto" (chosen by language) when none is stored. */
    public static KeyboardLayoutInfo getActiveLayout(Context context) {
        return new KeyboardLayoutInfo(getPrefs(context).getString("jarvis_keyboard_layout", "auto"));
    }

    /** True when a named key map (not "auto") is chosen. */
    public static boolean hasLayout(Context context) {
        return KeyboardMaps.layoutNames.containsKey(getActiveLayout(context).id);
    }

    /** Tells a running keyboard to re-read its settings. */
    public static void notifyKeyboard(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_SETTINGS_CHANGED));
    }

    /** True while the soft keyboard shows over the activity. */
    public static boolean isKeyboardVisible(Activity activity) {
        View root = activity.getWindow().getDecorView();
        WindowInsets insets = root.getRootWindowInsets();
        return insets != null && insets.isVisible(WindowInsets.Type.ime());
    }

    /**
     * Caption of a settings row by its key: the string "sr_KEY_sub" when the app has one, else
     * an empty caption.
     */
    public static String getCaption(Context context, String key) {
        int id = context.getResources().getIdentifier("sr_" + key + "_sub", "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }

    public static <T> T requireNonNull(T value, String message) {
        if (value == null) throw new NullPointerException(message);
        return value;
    }

    public static <T> T checkNotNull(T value, String message) {
        return requireNonNull(value, message);
    }

    /** Sets the view's visibility (View.VISIBLE, INVISIBLE or GONE); a null view is skipped. */
    public static void applyVisibility(int visibility, View view) {
        if (view != null) view.setVisibility(visibility);
    }

    /** A haptic tap of the given HapticFeedbackConstants kind on the view. */
    public static void performHaptic(int feedbackConstant, View view) {
        if (view != null) view.performHapticFeedback(feedbackConstant);
    }

    /** The haptic feedback of a chip or key tap. */
    public static void animateFeedback(int feedbackConstant, View view) {
        performHaptic(feedbackConstant, view);
    }
}
