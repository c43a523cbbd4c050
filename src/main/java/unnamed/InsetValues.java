/*
 * Holds four pixel insets as plain ints and converts them to and from androidx Insets.
 */
package unnamed;

import androidx.core.graphics.Insets;

/** Four inset sizes in pixels (androidx Insets under the name the app uses). */
public final class InsetValues {
    /**
     * Shared all-zero value that of returns for null insets, so of never returns null.
     */
    public static final InsetValues NONE = new InsetValues(0, 0, 0, 0);

    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public InsetValues(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public static InsetValues of(Insets insets) {
        return insets == null ? NONE : new InsetValues(insets.left, insets.top, insets.right, insets.bottom);
    }

    /**
     * Builds androidx Insets from the four sides, the reverse of of.
     */
    public Insets toInsets() {
        return Insets.of(left, top, right, bottom);
    }
}
