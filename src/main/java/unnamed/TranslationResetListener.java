/*
 * When a slide animation ends, snaps the view back to zero X translation and starts the next slide
 * toward the stored end value, using the stored fade flag.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class TranslationResetListener extends AnimatorListenerAdapter {
    public final SlideAnimator animator;
    public final boolean fadeIn;
    public final int endValue;

    public TranslationResetListener(SlideAnimator animator, boolean fadeIn, int endValue) {
        this.animator = animator;
        this.fadeIn = fadeIn;
        this.endValue = endValue;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Uses the stored SlideAnimator, not the finished Animator passed in.
        SlideAnimator slideAnimator = this.animator;
        slideAnimator.view.setTranslationX(0.0f);
        slideAnimator.animateTo(0.0f, this.endValue, this.fadeIn);
    }
}
