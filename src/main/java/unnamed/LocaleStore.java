package unnamed;

import android.app.LocaleManager;
import android.content.Context;
import android.os.Build;

import zennotec.launcher.jarvis.MyApplication;

/**
 * Where the app's language is kept: from Android 13 the system LocaleManager, before that a
 * preference ("app_language", language tags) read into {@link #storedLocales}.
 */
public final class LocaleStore {
    public static final String KEY = "app_language";

    /** The stored setting (before Android 13); null until read. */
    public static LocaleSet storedLocales;

    /** The application context, set when the app starts. */
    public static Context appContext;

    private LocaleStore() {
    }

    /** The system LocaleManager (Android 13+), or null. */
    public static Object getAppLocales() {
        if (Build.VERSION.SDK_INT < 33 || appContext == null) return null;
        return appContext.getSystemService(LocaleManager.class);
    }

    /** Reads the stored setting (before Android 13). */
    public static LocaleSet load(Context context) {
        storedLocales = LocaleSet.forLanguageTags(MyApplication.getPrefs(context).getString(KEY, ""));
        return storedLocales;
    }

    /** Makes {@code tags} the app's language ("" follows the system). */
    public static void apply(Context context, String tags) {
        if (Build.VERSION.SDK_INT >= 33) {
            LocaleManager manager = context.getSystemService(LocaleManager.class);
            if (manager != null) {
                manager.setApplicationLocales(LocaleSet.forLanguageTags(tags).adapter.locales);
                return;
            }
        }
        MyApplication.getPrefs(context).edit().putString(KEY, tags).apply();
        storedLocales = LocaleSet.forLanguageTags(tags);
    }
}
