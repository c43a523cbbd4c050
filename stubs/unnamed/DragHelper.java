// Stand-in for the ViewDragHelper that Material's SideSheetBehavior settles its sheet with:
// continueSettling moves the settling view one step and tells whether it must go on.
package unnamed;

import androidx.customview.widget.ViewDragHelper;

public final class DragHelper {
    public final ViewDragHelper helper;

    public DragHelper(ViewDragHelper helper) {
        this.helper = helper;
    }

    public final boolean continueSettling() {
        return helper != null && helper.continueSettling(true);
    }
}
