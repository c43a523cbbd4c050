/*
 * Forwards each frame of a float-valued animator to the alpha of a home fragment's empty-state
 * hint, for kind 8 only. For that kind the target is cast to JarvisHomeFragment, so callers must
 * pass one; frames are skipped while the hint is null.
 */
package unnamed;

import android.animation.ValueAnimator;

import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;

/** kind 8: the empty-page hint of a grid page follows the pulse animator's alpha. */
public final class PulseUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;

    public PulseUpdateListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        if (kind == 8) {
            JarvisHomeFragment fragment = (JarvisHomeFragment) target;
            if (fragment.emptyStateHint != null) {
                fragment.emptyStateHint.setAlpha((Float) animation.getAnimatedValue());
            }
        }
    }
}
