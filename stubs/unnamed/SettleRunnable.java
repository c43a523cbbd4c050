// Stand-in for Material SideSheetBehavior's StateSettlingTracker: posts UiTask 25 on the sheet
// view once per frame until the drag helper has settled, then gives the behavior its target state.
package unnamed;

import android.view.View;

public final class SettleRunnable {
    public final Object behavior;
    public final View view;
    public DragHelper dragHelper;
    public boolean pending;
    public int targetState;

    public SettleRunnable(Object behavior, View view, DragHelper dragHelper) {
        this.behavior = behavior;
        this.view = view;
        this.dragHelper = dragHelper;
    }

    public final void postSettle(int state) {
        targetState = state;
        if (!pending && view != null) {
            pending = true;
            view.postOnAnimation(new UiTask(25, this));
        }
    }
}
