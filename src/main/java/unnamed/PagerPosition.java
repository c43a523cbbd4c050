package unnamed;

import zennotec.launcher.jarvis.homepage.HomeGridItem;

/**
 * One drag in progress across the home pages: the dragged item, where the finger is (raw screen
 * coordinates), where inside the dragged view it was grabbed, and where it came from.
 */
public class PagerPosition {
    /** Finger position in screen pixels. */
    public int x;
    public int y;
    /** Touch point inside the dragged view, so the view stays under the same point of the finger. */
    public int offsetX;
    public int offsetY;
    /** The page the item was dragged out of. */
    public DragSource source;
    /** The item being dragged. */
    public HomeGridItem item;
    /** True while the finger is over a target that accepts the item. */
    public boolean overValidTarget;
    /** Grid cell the item left on its source page, or -1 when it did not come from a grid. */
    public int originCol = -1;
    public int originRow = -1;

    public PagerPosition() {
    }

    public PagerPosition(DragSource source, HomeGridItem item, int x, int y, int offsetX, int offsetY) {
        this.source = source;
        this.item = item;
        this.x = x;
        this.y = y;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
}
