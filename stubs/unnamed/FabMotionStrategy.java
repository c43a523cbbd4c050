// Stand-in for Material's package-private BaseMotionStrategy of ExtendedFloatingActionButton:
// one show/hide motion of a button, with the tracker of the running animator. Material keeps the
// button's animation state (0 none, 1 hiding, 2 showing) in a private field; here it is kept per
// button in animState/setAnimState.
package unnamed;

import android.animation.Animator;
import android.view.View;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import java.util.Map;
import java.util.WeakHashMap;

public abstract class FabMotionStrategy {
    private static final Map<View, Integer> ANIM_STATES = new WeakHashMap<>();

    public final ThreadItemListener animatorTracker;

    public FabMotionStrategy(ExtendedFloatingActionButton fab, ThreadItemListener animatorTracker) {
        this.animatorTracker = animatorTracker;
    }

    public static int animState(View fab) {
        Integer state = ANIM_STATES.get(fab);
        return state == null ? 0 : state;
    }

    public static void setAnimState(View fab, int state) {
        ANIM_STATES.put(fab, state);
    }

    public abstract int getMotionSpecResource();

    /** Forgets the tracked animator. */
    public void onAnimationCancel() {
        animatorTracker.currentAnimator = null;
    }

    public abstract void onAnimationEnd();

    public abstract void onAnimationStart(Animator animator);

    public abstract void applyImmediately();

    public abstract boolean shouldSkip();
}
