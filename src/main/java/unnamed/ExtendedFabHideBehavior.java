/*
 * Runs the hide animation of an extended floating action button. shouldSkip decides whether a hide
 * is needed at all. onAnimationStart cancels any animator recorded in the shared tracker, records
 * the new one, and marks the button visible in state 1. onAnimationEnd clears the tracker and
 * resets the state to 0. applyImmediately hides the button without animating.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;

import zennotec.launcher.jarvis.R;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

public final class ExtendedFabHideBehavior extends FabMotionStrategy {
    /**
     * Set when the running hide is cancelled and cleared at each start, so onAnimationEnd knows
     * whether to set GONE.
     */
    public boolean cancelled;
    public final ExtendedFloatingActionButton fab;

    public ExtendedFabHideBehavior(ExtendedFloatingActionButton fab, ThreadItemListener switchState) {
		super(fab, switchState);
        this.fab = fab;
    }

    @Override
    public final int getMotionSpecResource() {
        return R.animator.mtrl_extended_fab_hide_motion_spec;
    }

    @Override
    public final void onAnimationCancel() {
        super.onAnimationCancel();
        this.cancelled = true;
    }

    @Override
    public final void onAnimationEnd() {
		animatorTracker.currentAnimator = null;
        ExtendedFloatingActionButton fab = this.fab;
        setAnimState(fab, 0);
        // Only a hide that ran to completion sets GONE. A cancelled one leaves the button
        // visible, as start left it.
        if (!this.cancelled) {
            fab.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        ThreadItemListener threadItemListener = this.animatorTracker;
        Animator animator2 = (Animator) threadItemListener.currentAnimator;
        if (animator2 != null) {
            animator2.cancel();
        }
        threadItemListener.currentAnimator = animator;
        this.cancelled = false;
        ExtendedFloatingActionButton fab = this.fab;
        fab.setVisibility(View.VISIBLE);
        setAnimState(fab, 1);
    }

    @Override
    public final void applyImmediately() {
        this.fab.setVisibility(View.GONE);
    }

    @Override
    public final boolean shouldSkip() {
        ExtendedFloatingActionButton extendedFloatingActionButton = this.fab;
        // Visibility 0 is VISIBLE. A button that isn't visible is skipped unless a state-2
        // animation is in progress; a visible one is skipped only when it is already in state 1,
        // the hiding state this class sets.
        if (extendedFloatingActionButton.getVisibility() != 0) {
            return animState(extendedFloatingActionButton) != 2;
        }
        if (animState(extendedFloatingActionButton) == 1) {
            return true;
        }
        return false;
    }
}
