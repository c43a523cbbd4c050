package unnamed;

import android.os.LocaleList;

/** Holds a platform LocaleList (what an app language setting is made of). */
public final class LocaleListAdapter {
    public final LocaleList locales;

    public LocaleListAdapter(LocaleList locales) {
        this.locales = locales;
    }
}
