// Stand-in for Material's IndeterminateAnimatorDelegate as AnimatorEventListener uses it: colour
// cycle state, the drawable, the end callback and an immediate cancel.
package unnamed;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

public abstract class IndeterminateAnimator {
    public Animatable2Compat.AnimationCallback completeCallback;
    public Object drawable;
    public int cycleIndex;
    public boolean cycleChanged;
    public final Config config;

    protected IndeterminateAnimator(int[] indicatorColors) {
        this.config = new Config(indicatorColors);
    }

    public abstract void cancelImmediately();

    /** The indicator spec: entries are the indicator colours. */
    public static final class Config {
        public final int[] entries;

        public Config(int[] entries) {
            this.entries = entries;
        }
    }
}
