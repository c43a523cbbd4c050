package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.Locale;

import zennotec.launcher.jarvis.MyApplication;

/**
 * Two groups of app-wide settings kept together: the home-widget "try before apply" preview state
 * (the candidate is applied at once, the previous widget is kept in "home_widget_preview_saved"),
 * and the languages used by the assistant and the app.
 */
public final class LanguageSettings {
    /** Set when a widget preview was started in this process; a stranded preview is restored otherwise. */
    public static boolean modified;

    private LanguageSettings() {
    }

    /** True while a home-widget preview is running (stored, so it survives process death). */
    public static boolean isPreviewActive(Context context) {
        return context != null && MyApplication.getPrefs(context).getBoolean("home_widget_preview_active", false);
    }

    public static boolean isWidgetPreviewActive(Context context) {
        return isPreviewActive(context);
    }

    public static boolean isEnabled(Context context) {
        return isPreviewActive(context);
    }

    /** Puts back the widget that was applied before the preview and ends the preview. */
    public static void restore(Context context) {
        SharedPreferences prefs = MyApplication.getPrefs(context);
        String saved = prefs.getString("home_widget_preview_saved", null);
        SharedPreferences.Editor editor = prefs.edit();
        if (saved != null) {
            editor.putString("home_widget_type", saved);
        }
        editor.apply();
        clear(context);
    }

    /** Ends the preview and keeps the widget that is applied now. */
    public static void clear(Context context) {
        MyApplication.getPrefs(context).edit()
                .remove("home_widget_preview_active")
                .remove("home_widget_preview_saved")
                .remove("home_widget_preview_candidate")
                .apply();
        modified = false;
    }

    /** The assistant language preference ("" means follow the app language). */
    public static String assistantLanguage(Context context) {
        return MyApplication.getPrefs(context).getString("assistant_language", "");
    }

    /** The app language: the stored "app_language" tag, else the device locale. */
    public static Locale getLocale(Context context) {
        String tag = MyApplication.getPrefs(context).getString("app_language", "");
        return tag == null || tag.isEmpty() ? Locale.getDefault() : Locale.forLanguageTag(tag.split(",")[0].trim());
    }

    /** Locale for speech recognition and speech output. */
    public static Locale speechLocale(Context context) {
        String tag = assistantLanguage(context);
        return tag == null || tag.isEmpty() ? getLocale(context) : Locale.forLanguageTag(tag);
    }

    /** Name of this process. */
    public static String getProcessName() {
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        return null;
    }
}
