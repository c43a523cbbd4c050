/*
 * Handles taps on a rail row (action 0) and on its remove button (any other action). Selecting
 * stores the new selectedPosition, starts a 240 ms animation from the old row's on-screen
 * position, rebinds both rows and reports the category to selectListener. Removing deletes the
 * category's label through AppLabels, shows a toast and calls the picker controller's refreshList.
 * Both paths read the position when clicked and ignore values outside railItems.
 */
package zennotec.launcher.jarvis.category;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.R;

import unnamed.AppFilterList;
import unnamed.AppLabels;
import unnamed.AppPickerController;
import unnamed.EventDispatcher;
import unnamed.RailAnimatorUpdate;
import unnamed.RailRemoveListener;

public final class RailItemClickListener implements View.OnClickListener {
    public final int action;
    public final CategoryRailItemView row;
    public final CategoryRailView.RailHolder holder;

    public RailItemClickListener(CategoryRailItemView r, CategoryRailView.RailHolder h, int a) {
        action = a;
        row = r;
        holder = h;
    }

    @Override
    public final void onClick(View v) {
        RecyclerView.ViewHolder h = this.holder;
        CategoryRailItemView r = this.row;
        // 0: select the category, otherwise remove it
        switch (action) {
            case 0:
                CategoryRailView cv = r.railView;
                // Row taps are ignored while remove buttons are shown, so the selection cannot
                // change in that mode.
                if (cv.showRemove)
                    return;
                // getBindingAdapterPosition returns NO_POSITION (-1) while the holder is unbound
                // or an update is pending. The bounds check drops that case.
                int pos = h.getBindingAdapterPosition();
                if (pos >= 0 && pos < cv.railItems.size()) {
                    int oldPos = cv.selectedPosition;
                    if (pos != oldPos) {
                        cv.selectedPosition = pos;
                        cv.refreshLayout();
                        // The animation runs only when a previous selection exists and its holder
                        // is still attached. findViewHolderAt can return null for rows scrolled
                        // away.
                        if (oldPos >= 0) {
                            RecyclerView.ViewHolder oldHolder = cv.findViewHolderAt(oldPos);
                            if (oldHolder != null) {
                                // The start point is the old row's drawn Y, which is its top plus
                                // any current translation.
                                cv.animStartY = oldHolder.itemView.getTop() + oldHolder.itemView.getTranslationY();
                                cv.animating = true;
                                cv.animOffset = 0;
                                cv.animator = ValueAnimator.ofFloat(0f, 1f);
                                cv.animator.setDuration(240L);
                                cv.animator.setInterpolator(new DecelerateInterpolator(1.6f));
                                cv.animator.addUpdateListener(new RailAnimatorUpdate(1, cv));
                                cv.animator.start();
                            }
                        }
                        // Rebinding the old and new rows makes the adapter recompute their colours
                        // and backgrounds.
                        if (oldPos >= 0) {
                            cv.adapter.notifyItemChanged(oldPos);
                        }
                        cv.adapter.notifyItemChanged(pos);
                        cv.invalidate();
                    }
                    // The listener is called even when the tapped row was already selected.
                    if (cv.selectListener != null) {
                        AppFilterList data = (AppFilterList) cv.railItems.get(pos);
                        ((EventDispatcher) cv.selectListener).target.onSelected(data);
                    }
                }
                return;
            default:
                int rmPos = h.getBindingAdapterPosition();
                // The position is checked against railItems before it is read, so a stale tap
                // removes nothing.
                if (rmPos >= 0 && rmPos < r.railView.railItems.size()) {
                    RailRemoveListener rl = r.railView.removeListener;
                    // With no remove listener set, a tap on the button does nothing.
                    if (rl != null) {
                        AppFilterList rmItem = (AppFilterList) r.railView.railItems.get(rmPos);
                        AppPickerController c = ((EventDispatcher) rl).target;
                        AppLabels.removeLabel(c.context, rmItem.packageName);
                        Toast.makeText(c.context, R.string.category_removed, Toast.LENGTH_SHORT).show();
                        // railItems is not edited here, and the list change is left to
                        // refreshList(false).
                        c.refreshList(false);
                    }
                }
                return;
        }
    }
}
