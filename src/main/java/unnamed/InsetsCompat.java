package unnamed;

import android.view.View;
import android.view.WindowInsets;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Window insets as the app's listeners receive them: a wrapper of androidx WindowInsetsCompat
 * whose {@link #impl} (also {@link #root}) reads the insets of a type.
 */
public final class InsetsCompat {
    public final WindowInsetsCompat insets;
    public final InsetsImpl impl;
    public final InsetsImpl root;

    public InsetsCompat(WindowInsetsCompat insets) {
        this.insets = insets;
        this.impl = new InsetsImpl(insets);
        this.root = impl;
    }

    public static InsetsCompat wrap(WindowInsetsCompat insets) {
        return insets == null ? null : new InsetsCompat(insets);
    }

    public static InsetsCompat wrap(WindowInsets insets, View view) {
        return insets == null ? null : new InsetsCompat(WindowInsetsCompat.toWindowInsetsCompat(insets, view));
    }

    /** The insets the view's window last dispatched, or null before the first dispatch. */
    public static InsetsCompat of(View view) {
        return wrap(ViewCompat.getRootWindowInsets(view));
    }

    public WindowInsetsCompat toWindowInsetsCompat() {
        return insets;
    }

    public int getLeftInset() {
        return insets.getInsets(WindowInsetsCompat.Type.systemBars()).left;
    }

    public int getTopInset() {
        return insets.getInsets(WindowInsetsCompat.Type.systemBars()).top;
    }

    public int getRightInset() {
        return insets.getInsets(WindowInsetsCompat.Type.systemBars()).right;
    }

    public int getBottomInset() {
        return insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom;
    }
}
