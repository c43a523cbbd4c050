package unnamed;

import android.graphics.Rect;

/**
 * A page area that can receive dragged items. The drag controller finds a target by its screen
 * bounds and then talks to it with the drag position.
 */
public interface DropTarget {

    /** Fills rect with this target's bounds in screen coordinates (empty when not shown). */
    void getDropBounds(Rect rect);

    boolean acceptsDrop(PagerPosition position);

    /** Takes the dragged item; returns true when the item was placed. */
    boolean onDrop(PagerPosition position);

    void onDragEnter(PagerPosition position);

    void onDragOver(PagerPosition position);

    void onDragExit(PagerPosition position);
}
