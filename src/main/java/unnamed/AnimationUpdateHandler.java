/*
 * Drives one ValueAnimator's frame updates in one of two modes that the constructor fixes. Mode 0
 * feeds the animator's float value through AlphaCurve into a reused float[2] buffer and applies
 * the two results as alphas to a pair of action menu views. Mode 1 hands the interpolated fraction
 * and a leaving/entering view pair to a ViewTransition. The target field holds the buffer or the
 * transition, so its runtime type depends on mode.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.appcompat.widget.ActionMenuView;

public final class AnimationUpdateHandler implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final Object target;
    public final View firstView;
    public final View secondView;

    /* updates the alpha of two action menu views from the animated value */
    public AnimationUpdateHandler(ActionMenuView origin, ActionMenuView target) {
        mode = 0;
        this.firstView = origin;
        this.secondView = target;
        this.target = new float[2];
    }

    public AnimationUpdateHandler(ViewTransition transition, View leaving, View entering) {
        mode = 1;
        this.target = transition;
        this.firstView = leaving;
        this.secondView = entering;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (mode) {
            case 0: {
                // getAnimatedValue must yield a Float, so the animator has to come from ofFloat;
                // any other value type throws ClassCastException here.
                float fraction = (float) animation.getAnimatedValue();
                float[] alphas = (float[]) this.target;
                AlphaCurve.apply(fraction, alphas);
                if (firstView != null) {
                    firstView.setAlpha(alphas[0]);
                }
                if (secondView != null) {
                    secondView.setAlpha(alphas[1]);
                }
                break;
            }
            default: {
                ViewTransition viewTransition = (ViewTransition) target;
                float fraction = animation.getAnimatedFraction();
                viewTransition.apply(firstView, secondView, fraction);
                break;
            }
        }
    }
}
