package unnamed;

import android.graphics.Typeface;

/** A font offered in the fonts list: shown name, typeface and the key saved as "fontselected". */
public class FontEntry {
    public final String name;
    public final Typeface typeface;
    public final String key;

    public FontEntry(String name, Typeface typeface, String key) {
        this.name = name;
        this.typeface = typeface;
        this.key = key;
    }
}
