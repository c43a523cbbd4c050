package unnamed;

import android.widget.PopupWindow;

/** A shown popup menu that its owner can close. */
public final class PopupHandle {
    public final PopupWindow window;

    public PopupHandle(PopupWindow window) {
        this.window = window;
    }

    public final void dismiss() {
        if (window != null && window.isShowing()) {
            try {
                window.dismiss();
            } catch (RuntimeException ignored) {
                // the window's view was already detached
            }
        }
    }

    public final boolean isShowing() {
        return window != null && window.isShowing();
    }
}
