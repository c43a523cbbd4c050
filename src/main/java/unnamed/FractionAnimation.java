/*
 * Drives a repeating 0-to-1 animation of this object's animation fraction and resets its segments
 * whenever it starts. start builds the ObjectAnimator only once, then resets the segments and
 * starts it. resetState repeats only the reset, cancelAnimation stops the animator, and the
 * end-callback hooks do nothing.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ObjectAnimator;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import java.util.Iterator;

public final class FractionAnimation extends IndeterminateDelegate {

    public static final IndexedProperty FRACTION_PROPERTY = new IndexedProperty("animationFraction", 12, Float.class);
    public ObjectAnimator animator;
    public boolean reset;
    public float progress;
    public int mode = 1;
    public final LinearSpec host;
    public final IndexedInterpolator items;

    public FractionAnimation(LinearSpec host) {
        super(3);
        this.host = host;
        this.items = new IndexedInterpolator(1);
    }

    @Override
    public final void cancelAnimation() {
        Animator objectAnimator = this.animator;
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
    }

    @Override
    public final void resetState() {
        restart();
    }

    @Override
    public final void registerEndCallback(Animatable2Compat.AnimationCallback callback) {
    }

    @Override
    public final void finishCycle() {
    }

    @Override
    public final void start() {
        if (this.animator == null) {
            ObjectAnimator ofFloat = ObjectAnimator.ofFloat(FractionAnimation.this, FRACTION_PROPERTY, new float[]{0.0f, 1.0f});
            this.animator = ofFloat;
            ofFloat.setDuration(333L);
            // A null interpolator makes the animator run linearly, and a repeat count of -1
            // (ValueAnimator.INFINITE) repeats the 333 ms cycle until it is cancelled.
            this.animator.setInterpolator(null);
            this.animator.setRepeatCount(-1);
            this.animator.addListener(new IndexedAnimatorListener(10, this));
        }
        restart();
        this.animator.start();
    }

    @Override
    public final void unregisterEndCallback() {
    }

    /**
     * Marks a reset and returns mode to 1. Each segment gets the spec's first indicator color, so
     * indicatorColors needs at least one entry, and half the gap size as its edge gap: a gap of 8
     * gives 4.
     */
    public final void restart() {
        this.reset = true;
        this.mode = 1;
        Iterator it = segments.iterator();
        while (it.hasNext()) {
            Segment segment = (Segment) it.next();
            BaseSpec spec = this.host;
            segment.color = spec.indicatorColors[0];
            segment.edgeGap = spec.gapSize / 2;
        }
    }
}
