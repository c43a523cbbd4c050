package unnamed;

import android.view.View;

import androidx.core.view.ViewCompat;

/** Sets a view's window-insets listener (androidx ViewCompat under the name the app uses). */
public final class ViewInsetsHelper {
    private ViewInsetsHelper() {
    }

    public static void setInsetsListener(View view, WindowInsetsListener listener) {
        ViewCompat.setOnApplyWindowInsetsListener(view, listener == null ? null : listener.asAndroidx());
    }

    /** The listener that pads a view by the insets (ViewHelpers.applyPaddingFrom). */
    public static void setPaddingListener(View view, WindowInsetsListener listener) {
        setInsetsListener(view, listener);
    }
}
