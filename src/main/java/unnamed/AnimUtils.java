package unnamed;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

/** Small view-animation helpers of the home pages. */
public final class AnimUtils {

    private AnimUtils() {
    }

    /** Moves the view to translationY over duration ms, easing out; a null view is skipped. */
    public static void animateTranslationY(View view, float translationY, long duration) {
        if (view == null) return;
        view.animate().translationY(translationY).setDuration(duration)
                .setInterpolator(new DecelerateInterpolator(1.5f)).start();
    }
}
