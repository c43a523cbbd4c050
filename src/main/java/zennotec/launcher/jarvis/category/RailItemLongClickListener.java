/*
 * Starts a drag of the pressed row through railView.dragController, but only while showRemove is
 * set; otherwise it returns false and leaves the long press unconsumed.
 */
package zennotec.launcher.jarvis.category;

import android.view.View;

public final class RailItemLongClickListener implements View.OnLongClickListener {
    public final CategoryRailItemView row;
    public final CategoryRailView.RailHolder holder;

    public RailItemLongClickListener(CategoryRailItemView r, CategoryRailView.RailHolder h) {
        row = r;
        holder = h;
    }

    @Override
    public final boolean onLongClick(View v) {
        if (row.railView.showRemove) {
            row.railView.dragController.startDrag(holder);
            return true;
        }
        return false;
    }
}
