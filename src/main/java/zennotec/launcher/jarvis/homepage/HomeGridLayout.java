/*
 * Lays out children on a 4x7 grid, measuring each to exactly its span's size and placing it at its
 * cell's top-left from GridLayoutParams. Two parallel arrays, occupancy and owners, record which
 * HomeGridItem holds each cell. addView, moveItem, removeItem and onViewRemoved keep the arrays in
 * step with the children, and the free-area searches read only the arrays. A press on an empty
 * cell is reported after the system long-press timeout, unless first cancelled by moving past
 * touch slop, lifting, a second pointer or interception. While interception is on, touches go to
 * this view's onTouchEvent instead of to the children.
 */
package zennotec.launcher.jarvis.homepage;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import unnamed.BoundItemView;
import unnamed.GridLayoutParams;
import unnamed.WidgetFrameView;

/**
 * The 4-column by 7-row grid of one home page. Children carry {@link GridLayoutParams}; the grid
 * keeps which item occupies each cell (indexed [row][col]), answers free-area questions, reports
 * a long press on empty space to its grid listener and, while told to, intercepts touches so the
 * page's touch handler can drive a drag.
 */
public class HomeGridLayout extends ViewGroup {
    public static final int COLS = 4;
    public static final int ROWS = 7;

    /** Receives a long press on empty grid space: local and raw (screen) coordinates. */
    public interface GridListener {
        void onGridLongPress(int x, int y, int rawX, int rawY);
    }

    /** Receives a widget whose id is no longer bound to a provider. */
    public interface WidgetCleanupCallback {
        void onStaleWidget(int widgetId, HomeGridItem item);
    }

    /**
     * occupancy alone decides whether a cell is taken; owners says by which item, and it can be
     * null when the child has no bound item.
     */
    public final boolean[][] occupancy = new boolean[ROWS][COLS];
    public final HomeGridItem[][] owners = new HomeGridItem[ROWS][COLS];
    public boolean interceptTouches;
    public GridListener gridListener;
    public WidgetCleanupCallback widgetCleanupCallback;
    /**
     * At firing time it checks the cell map at the down point, so a press whose cell holds an item
     * does nothing.
     */
    public final Runnable longPressTask = new Runnable() {
        @Override
        public void run() {
            longPressPending = false;
            if (gridListener != null && itemAt(colAt(downX), rowAt(downY)) == null) {
                // 0 is HapticFeedbackConstants.LONG_PRESS.
                performHapticFeedback(0);
                gridListener.onGridLongPress((int) downX, (int) downY, (int) downRawX, (int) downRawY);
            }
        }
    };
    public boolean longPressPending;
    public float downX, downY, downRawX, downRawY;

    public HomeGridLayout(Context context) {
        this(context, null);
    }

    public HomeGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets children draw outside their cells and the grid's padding.
        setClipChildren(false);
        setClipToPadding(false);
    }

    public void setInterceptTouches(boolean intercept) {
        interceptTouches = intercept;
        // A pending empty-space long press is dropped so it cannot fire while touches are
        // intercepted.
        if (intercept) cancelLongPress();
    }

    public void setGridListener(GridListener listener) {
        gridListener = listener;
    }

    public void setWidgetCleanupCallback(WidgetCleanupCallback callback) {
        widgetCleanupCallback = callback;
    }

    // ---------------------------------------------------------------- cells

    public float getCellWidth() {
        // Zero before the first layout. With width 1080 and 20 px padding on each side, each cell
        // is 260 px wide.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) COLS;
    }

    public float getCellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) ROWS;
    }

    public int cellX(int col) {
        // With 20 px left padding and 260 px cells, column 3 starts at 800.
        return Math.round(getPaddingLeft() + col * getCellWidth());
    }

    public int cellY(int row) {
        return Math.round(getPaddingTop() + row * getCellHeight());
    }

    /** The column under x, clamped to the grid. */
    public int colAt(float x) {
        float w = getCellWidth();
        // Before layout the width is zero, and column 0 is returned instead of dividing by zero.
        if (w <= 0) return 0;
        // Truncation puts a point on a boundary into the right-hand cell, and out-of-grid points
        // are clamped. With padding 20 and cell 260, x = 560 gives 540 / 260 = 2.07, so column 2.
        return Math.max(0, Math.min(COLS - 1, (int) ((x - getPaddingLeft()) / w)));
    }

    public int rowAt(float y) {
        float h = getCellHeight();
        if (h <= 0) return 0;
        return Math.max(0, Math.min(ROWS - 1, (int) ((y - getPaddingTop()) / h)));
    }

    /**
     * Right and bottom edges are exclusive, matching how colAt and rowAt split cells.
     */
    public boolean containsPoint(float x, float y) {
        return x >= getPaddingLeft() && y >= getPaddingTop()
                && x < getWidth() - getPaddingRight() && y < getHeight() - getPaddingBottom();
    }

    public static boolean inside(int col, int row) {
        return col >= 0 && col < COLS && row >= 0 && row < ROWS;
    }

    public boolean isAreaFree(int col, int row, int colSpan, int rowSpan) {
        // Bounds are checked first so the loops never index past the arrays; col 3 with span 2
        // reaches 5 > 4 and fails.
        if (col < 0 || row < 0 || col + colSpan > COLS || row + rowSpan > ROWS) return false;
        for (int r = row; r < row + rowSpan; r++) {
            for (int c = col; c < col + colSpan; c++) {
                if (occupancy[r][c]) return false;
            }
        }
        return true;
    }

    /** Like isAreaFree, but the item's own cells count as free. */
    public boolean canPlaceItem(HomeGridItem item, int col, int row, int colSpan, int rowSpan) {
        if (col < 0 || row < 0 || col + colSpan > COLS || row + rowSpan > ROWS) return false;
        for (int r = row; r < row + rowSpan; r++) {
            for (int c = col; c < col + colSpan; c++) {
                // Cells the item already owns count as free, so a widget can shift by one cell
                // onto part of its own area.
                if (occupancy[r][c] && owners[r][c] != item) return false;
            }
        }
        return true;
    }

    /** The first free area of that size from the top-left, row by row, as {col, row}, or null. */
    public int[] findFreeArea(int colSpan, int rowSpan) {
        // The loop limits keep the whole area on the grid; a span larger than the grid skips the
        // loop and returns null.
        for (int r = 0; r <= ROWS - rowSpan; r++) {
            for (int c = 0; c <= COLS - colSpan; c++) {
                if (isAreaFree(c, r, colSpan, rowSpan)) return new int[]{c, r};
            }
        }
        return null;
    }

    public int[] findFreeCell() {
        return findFreeArea(1, 1);
    }

    /** The free area of that size closest to (col, row), or null. */
    public int[] findNearestFreeArea(int col, int row, int colSpan, int rowSpan) {
        int[] best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (int r = 0; r <= ROWS - rowSpan; r++) {
            for (int c = 0; c <= COLS - colSpan; c++) {
                if (!isAreaFree(c, r, colSpan, rowSpan)) continue;
                // Squared distance in cells from the area's top-left. Strict < keeps the first tie
                // in row-major order: from (2,3), free areas at (1,3) and (3,3) both score 1, so
                // (1,3) is returned.
                int d = (c - col) * (c - col) + (r - row) * (r - row);
                if (d < bestDistance) {
                    bestDistance = d;
                    best = new int[]{c, r};
                }
            }
        }
        return best;
    }

    /** Marks the area as taken by the item. */
    public void occupyArea(HomeGridItem item, int col, int row, int colSpan, int rowSpan) {
        for (int r = row; r < row + rowSpan; r++) {
            for (int c = col; c < col + colSpan; c++) {
                // Cells off the grid are skipped, so an area hanging over an edge is only partly
                // recorded.
                if (inside(c, r)) {
                    occupancy[r][c] = true;
                    owners[r][c] = item;
                }
            }
        }
    }

    /** Frees the area (every caller uses it to clear cells). */
    public void fillArea(int col, int row, int colSpan, int rowSpan) {
        for (int r = row; r < row + rowSpan; r++) {
            for (int c = col; c < col + colSpan; c++) {
                if (inside(c, r)) {
                    occupancy[r][c] = false;
                    owners[r][c] = null;
                }
            }
        }
    }

    /** The item occupying the cell, or null. */
    public HomeGridItem itemAt(int col, int row) {
        return inside(col, row) && occupancy[row][col] ? owners[row][col] : null;
    }

    /** The item covering the cell, also found through the children when the cell map lacks it. */
    public HomeGridItem occupantAt(int col, int row) {
        // The cell map is checked first. The fallback scans children whose params span the cell,
        // for cells that the map leaves free or unowned.
        HomeGridItem item = itemAt(col, row);
        if (item != null) return item;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child.getLayoutParams() instanceof GridLayoutParams)) continue;
            GridLayoutParams lp = (GridLayoutParams) child.getLayoutParams();
            if (col >= lp.col && col < lp.col + lp.colSpan && row >= lp.row && row < lp.row + lp.rowSpan) {
                HomeGridItem owner = itemOf(child);
                if (owner != null) return owner;
            }
        }
        return null;
    }

    /**
     * Only these three view types carry an item; any other child gives null, so its cells are
     * recorded without an owner.
     */
    public static HomeGridItem itemOf(View view) {
        if (view instanceof BoundItemView) return ((BoundItemView) view).getBoundItem();
        if (view instanceof HomeFolderTileView) return ((HomeFolderTileView) view).folderItem;
        if (view instanceof WidgetFrameView) return ((WidgetFrameView) view).item;
        return null;
    }

    /** The child showing the item, or null. */
    public View viewFor(HomeGridItem item) {
        // The first pass matches by object identity. The second matches the item's id against
        // GridLayoutParams.itemId, which finds a view bound to a different object with the same
        // id.
        if (item == null) return null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (itemOf(child) == item) return child;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getLayoutParams() instanceof GridLayoutParams
                    && item.getId() != null && item.getId().equals(((GridLayoutParams) child.getLayoutParams()).itemId)) {
                return child;
            }
        }
        return null;
    }

    /**
     * Moves the item and its cells to a new cell. Its view's layout params change in place; the
     * view moves at the next layout, so a running settle animation is not disturbed.
     */
    public void moveItem(HomeGridItem item, int col, int row) {
        // Spans below 1 are treated as 1, so the item still frees and takes its cell.
        int cs = Math.max(1, item.getColSpan());
        int rs = Math.max(1, item.getRowSpan());
        // The old cells are freed before the new ones are taken, so cells shared by both positions
        // stay occupied. occupyArea overwrites any owner, so callers must check the target first,
        // for example with canPlaceItem.
        fillArea(item.getCol(), item.getRow(), cs, rs);
        item.setCol(col);
        item.setRow(row);
        occupyArea(item, col, row, cs, rs);
        View view = viewFor(item);
        if (view != null && view.getLayoutParams() instanceof GridLayoutParams) {
            GridLayoutParams lp = (GridLayoutParams) view.getLayoutParams();
            lp.col = col;
            lp.row = row;
        }
    }

    /** Removes the item's view and frees its cells. */
    public void removeItem(HomeGridItem item) {
        if (item == null) return;
        View view = viewFor(item);
        // removeView triggers onViewRemoved, which already clears the cells owned by the item's
        // view.
        if (view != null) removeView(view);
        fillArea(item.getCol(), item.getRow(), Math.max(1, item.getColSpan()), Math.max(1, item.getRowSpan()));
        // This sweep clears cells the item still owns away from its current col and row.
        for (int r = 0; r < ROWS; r++) {
            for (int c = 0; c < COLS; c++) {
                if (owners[r][c] == item) {
                    owners[r][c] = null;
                    occupancy[r][c] = false;
                }
            }
        }
    }

    public void addView(View child, GridLayoutParams lp) {
        // Index -1 appends. Cells are claimed with the item from itemOf, so the view must already
        // carry its item for owners to be set.
        super.addView(child, -1, lp);
        HomeGridItem item = itemOf(child);
        occupyArea(item, lp.col, lp.row, lp.colSpan, lp.rowSpan);
    }

    @Override
    public void onViewRemoved(View child) {
        // Clears every cell owned by the child's item wherever it lies; cells of children without
        // an item are left marked.
        super.onViewRemoved(child);
        HomeGridItem item = itemOf(child);
        if (item == null) return;
        for (int r = 0; r < ROWS; r++) {
            for (int c = 0; c < COLS; c++) {
                if (owners[r][c] == item) {
                    owners[r][c] = null;
                    occupancy[r][c] = false;
                }
            }
        }
    }

    // ---------------------------------------------------------------- layout

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof GridLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // A child without explicit params goes to the top-left cell with a 1x1 span.
        return new GridLayoutParams(0, 0, 1, 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The given sizes are used whatever the measure mode, so the grid fills exactly what its
        // parent offers.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        float cw = (width - getPaddingLeft() - getPaddingRight()) / (float) COLS;
        float ch = (height - getPaddingTop() - getPaddingBottom()) / (float) ROWS;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int cs = 1, rs = 1;
            if (child.getLayoutParams() instanceof GridLayoutParams) {
                GridLayoutParams lp = (GridLayoutParams) child.getLayoutParams();
                cs = lp.colSpan;
                rs = lp.rowSpan;
            }
            // With cells of 260 x 230.3 px, a 2x2 widget is measured as exactly 520 x 461.
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, Math.round(cw * cs)), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, Math.round(ch * rs)), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // Children without GridLayoutParams are placed at cell (0,0).
            int col = 0, row = 0;
            if (child.getLayoutParams() instanceof GridLayoutParams) {
                GridLayoutParams lp = (GridLayoutParams) child.getLayoutParams();
                col = lp.col;
                row = lp.row;
            }
            int x = cellX(col);
            int y = cellY(row);
            // Size comes from measurement, so a multi-cell child extends right and down from its
            // top-left cell.
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The check runs on each attach and needs the callback set before attaching.
        if (widgetCleanupCallback == null) return;
        AppWidgetManager manager = AppWidgetManager.getInstance(getContext());
        if (manager == null) return;
        // Iterating backwards lets the callback remove the child without skipping the next one.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (!(child instanceof WidgetFrameView)) continue;
            HomeGridItem item = ((WidgetFrameView) child).item;
            if (item == null) continue;
            int id = item.getWidgetId();
            // The grid only reports a widget whose id is invalid or has no provider info; removing
            // it is left to the callback.
            if (id == AppWidgetManager.INVALID_APPWIDGET_ID || manager.getAppWidgetInfo(id) == null) {
                widgetCleanupCallback.onStaleWidget(id, item);
            }
        }
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends the rest of the gesture to onTouchEvent and cancels it for the
        // children.
        if (interceptTouches) return true;
        trackLongPress(ev);
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackLongPress(ev);
        // Always true, so after a down reaches the grid, the moves and the lift come here too and
        // can cancel the long press.
        return true;
    }

    public void trackLongPress(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downRawX = ev.getRawX();
                downRawY = ev.getRawY();
                cancelLongPress();
                longPressPending = true;
                // Earlier tasks are cancelled first, so at most one long-press task is pending.
                postDelayed(longPressTask, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_MOVE: {
                // Slop is measured per axis from the down point.
                float slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(ev.getX() - downX) > slop || Math.abs(ev.getY() - downY) > slop) cancelLongPress();
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            // A second finger cancels, so pinches and multi-touch never open the empty-space
            // action.
            case MotionEvent.ACTION_POINTER_DOWN:
                cancelLongPress();
                break;
            default:
                break;
        }
    }

    @Override
    public void cancelLongPress() {
        // super clears the view's own long-press state; the grid's posted task is removed
        // separately.
        super.cancelLongPress();
        longPressPending = false;
        removeCallbacks(longPressTask);
    }
}
