package unnamed;

import android.view.View;

import androidx.core.view.ViewCompat;

/** Asks for a new dispatch of window insets to a view (androidx ViewCompat.requestApplyInsets). */
public final class InsetsDispatcher {
    private InsetsDispatcher() {
    }

    public static void requestInsets(View view) {
        ViewCompat.requestApplyInsets(view);
    }
}
