package unnamed;

import androidx.core.view.WindowInsetsCompat;

/** Reads the insets of given types (WindowInsetsCompat.Type masks: 7 system bars, 8 keyboard, 128 cutout). */
public final class InsetsImpl {
    public final WindowInsetsCompat insets;

    public InsetsImpl(WindowInsetsCompat insets) {
        this.insets = insets;
    }

    public InsetValues getInsets(int typeMask) {
        return InsetValues.of(insets.getInsets(typeMask));
    }
}
