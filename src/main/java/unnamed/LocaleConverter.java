package unnamed;

import android.app.LocaleManager;
import android.os.LocaleList;

/** Reads the app's languages from the system LocaleManager (Android 13+). */
public final class LocaleConverter {
    private LocaleConverter() {
    }

    public static LocaleList toLocaleList(Object localeManager) {
        return ((LocaleManager) localeManager).getApplicationLocales();
    }
}
