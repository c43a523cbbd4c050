package unnamed;

import android.view.View;

/**
 * Listener for a view's window insets, in the app's insets type (androidx
 * OnApplyWindowInsetsListener under the name the app uses). Returns the insets to pass on.
 */
public interface WindowInsetsListener {
    InsetsCompat onApplyWindowInsets(View view, InsetsCompat insets);

    /** Adapts this listener for ViewCompat.setOnApplyWindowInsetsListener. */
    default androidx.core.view.OnApplyWindowInsetsListener asAndroidx() {
        return (v, insets) -> {
            InsetsCompat result = onApplyWindowInsets(v, new InsetsCompat(insets));
            return result == null ? insets : result.toWindowInsetsCompat();
        };
    }
}
