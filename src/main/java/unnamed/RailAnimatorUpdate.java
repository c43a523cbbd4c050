package unnamed;

import android.animation.ValueAnimator;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.category.CategoryRailView;

/**
 * Frames of a category rail animation. kind 1: the selection highlight slides from where the old
 * row was drawn (rail.animStartY) to the newly selected row; rail.animOffset is the distance
 * travelled so far, and the slide ends (rail.animating false) at the animator's end.
 */
public final class RailAnimatorUpdate implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final CategoryRailView rail;

    public RailAnimatorUpdate(int kind, CategoryRailView rail) {
        this.kind = kind;
        this.rail = rail;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        if (kind != 1) {
            return;
        }
        CategoryRailView cv = rail;
        float fraction = animation.getAnimatedFraction();
        float targetY = cv.animStartY;
        RecyclerView.ViewHolder target = cv.findViewHolderAt(cv.selectedPosition);
        if (target != null) {
            targetY = target.itemView.getTop() + target.itemView.getTranslationY();
        }
        cv.animOffset = (targetY - cv.animStartY) * fraction;
        if (fraction >= 1f) {
            cv.animating = false;
            cv.animOffset = 0;
        }
        cv.invalidate();
    }
}
