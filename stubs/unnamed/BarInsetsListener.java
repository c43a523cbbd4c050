// Stand-in for the insets listeners of Material's bars: androidx.core's OnApplyWindowInsetsListener
// (onWindowInsets) and Material's ViewUtils.OnApplyWindowInsetsListener with the view's initial
// padding (onApplyWindowInsets). The first commit's TaggedWrapper called this InsetsListener, a name
// that the app uses for its own insets class.
package unnamed;

import android.view.View;

public interface BarInsetsListener {
    InsetsCompat onWindowInsets(View view, InsetsCompat insets);

    InsetsCompat onApplyWindowInsets(View view, InsetsCompat insets, Bounds padding);
}
