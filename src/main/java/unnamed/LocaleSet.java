package unnamed;

import android.os.LocaleList;

/** The app's own language setting: a list of locales, empty for "follow the system". */
public final class LocaleSet {
    public static final LocaleSet EMPTY = new LocaleSet(new LocaleListAdapter(LocaleList.getEmptyLocaleList()));

    public final LocaleListAdapter adapter;

    public LocaleSet(LocaleListAdapter adapter) {
        this.adapter = adapter;
    }

    public boolean isEmpty() {
        return adapter.locales.isEmpty();
    }

    /** The setting for language tags such as "de" or "pt-BR"; an empty string gives EMPTY. */
    public static LocaleSet forLanguageTags(String tags) {
        if (tags == null || tags.isEmpty()) return EMPTY;
        return new LocaleSet(new LocaleListAdapter(LocaleList.forLanguageTags(tags)));
    }
}
