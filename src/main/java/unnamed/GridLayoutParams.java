package unnamed;

import android.view.ViewGroup;

/** Layout params of a child of the home grid: its cell, its span and the id of its item. */
public class GridLayoutParams extends ViewGroup.LayoutParams {
    public int col;
    public int row;
    public int colSpan;
    public int rowSpan;
    public String itemId;

    public GridLayoutParams(int col, int row, int colSpan, int rowSpan) {
        super(MATCH_PARENT, MATCH_PARENT);
        this.col = col;
        this.row = row;
        this.colSpan = Math.max(1, colSpan);
        this.rowSpan = Math.max(1, rowSpan);
    }
}
