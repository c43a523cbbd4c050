/*
 * Adapts animator callbacks for an IndeterminateAnimator, with type choosing what happens. Type 0
 * reacts to each repeat by stepping the owner's cycle index. Type 1 reacts to the end by
 * cancelling the owner and reporting completion. Any other type only runs the adapter's default.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.google.android.material.progressindicator.IndeterminateDrawable;

public final class AnimatorEventListener extends AnimatorListenerAdapter {
	public final int type;
	public final IndeterminateAnimator target;

	public AnimatorEventListener(IndeterminateAnimator target, int type) {
		this.type = type;
		this.target = target;
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		switch (this.type) {
			case 1:
				super.onAnimationEnd(animator);
				IndeterminateAnimator owner = this.target;
				// The owner is cancelled before the callback fires, so completion is reported once
				// it has stopped.
				owner.cancelImmediately();
				Animatable2Compat.AnimationCallback callback = owner.completeCallback;
				if (callback != null) {
					IndeterminateDrawable animated = (IndeterminateDrawable) owner.drawable;
					callback.onAnimationEnd(animated);
				}
				break;
			default:
				super.onAnimationEnd(animator);
				break;
		}
	}

	@Override
	public void onAnimationRepeat(Animator animator) {
		switch (this.type) {
			case 0:
				super.onAnimationRepeat(animator);
				IndeterminateAnimator owner = this.target;
				// The index wraps around the config entries: with 4 entries, index 3 becomes 0.
				// cycleChanged is then raised on the owner.
				owner.cycleIndex = (owner.cycleIndex + 1) % owner.config.entries.length;
				owner.cycleChanged = true;
				break;
			default:
				super.onAnimationRepeat(animator);
				break;
		}
	}
}
