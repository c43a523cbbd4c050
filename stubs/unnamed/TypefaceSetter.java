// Stand-in for Material's CancelableFontCallback.ApplyFont (reader name TypefaceSetter): a font
// arrived.
package unnamed;

import android.graphics.Typeface;

public interface TypefaceSetter {
    void setTypeface(Typeface typeface);
}
