package zennotec.launcher.jarvis.category;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AppFilterList;
import unnamed.AppLabels;
import unnamed.AppUtils;
import unnamed.EventDispatcher;
import unnamed.RailRemoveListener;

/**
 * The category rail of the categories page: a vertical list of category labels (railItems, one
 * 58dp row each, CategoryRailAdapter). Tapping a label selects it; the highlight behind the
 * selected row slides to it (animator, RailAnimatorUpdate 1) and the select listener's page
 * scrolls to that category. In remove mode (showRemove) each row shows a remove button and a long
 * press drags the row to a new place (dragController); the new order is kept (AppLabels).
 */
public class CategoryRailView extends RecyclerView {
    /** The categories shown, in rail order (AppFilterList). */
    public final List<AppFilterList> railItems = new ArrayList<>();
    public final CategoryRailAdapter adapter;
    /** Reorders rows by drag while the rail is in remove mode. */
    public final ItemTouchHelper dragController;
    /** The selected row, or -1. */
    public int selectedPosition = -1;
    /** The row marked as focused (the row being dragged), or -1. */
    public int focusPosition = -1;
    /** The side of the screen the rail sits on (Gravity.END or Gravity.START). */
    public int gravity = Gravity.END;
    /** Remove mode: rows show a remove button and can be dragged. */
    public boolean showRemove;
    /** Where the highlight slide began (the old row's drawn top), while animating. */
    public float animStartY;
    public boolean animating;
    /** How far the highlight has slid from animStartY. */
    public float animOffset;
    public ValueAnimator animator;
    /** Told of a selection (an EventDispatcher: its target page gets onSelected). */
    public Object selectListener;
    /** Told of a removal (an EventDispatcher: its target page drops the category). */
    public RailRemoveListener removeListener;

    private final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF highlightRect = new RectF();
    private boolean orderChanged;

    public CategoryRailView(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        if (getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) getItemAnimator()).setSupportsChangeAnimations(false);
        }
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setClipToPadding(false);
        // The highlight is drawn in onDraw, behind the rows.
        setWillNotDraw(false);
        adapter = new CategoryRailAdapter(this);
        setAdapter(adapter);
        dragController = new ItemTouchHelper(new DragCallback());
        dragController.attachToRecyclerView(this);
    }

    /** dp scaled to pixels for the rail's screen. */
    public static int scaleDp(CategoryRailView rail, int dp) {
        return Math.round(dp * rail.getResources().getDisplayMetrics().density);
    }

    /**
     * Shows these categories. The selection stays on the same category key if it is still there,
     * else it goes to the first row.
     */
    public final void setCategories(List<AppFilterList> categories) {
        String selectedKey = selectedPosition >= 0 && selectedPosition < railItems.size()
                ? railItems.get(selectedPosition).packageName : null;
        railItems.clear();
        railItems.addAll(categories);
        selectedPosition = railItems.isEmpty() ? -1 : 0;
        for (int i = 0; i < railItems.size(); i++) {
            String key = railItems.get(i).packageName;
            if (key != null && key.equals(selectedKey)) {
                selectedPosition = i;
                break;
            }
        }
        focusPosition = -1;
        stopHighlightAnimation();
        adapter.notifyDataSetChanged();
    }

    /** Turns remove mode on or off; the rows are rebuilt with or without their remove buttons. */
    public final void setShowRemove(boolean show) {
        if (showRemove == show) {
            return;
        }
        showRemove = show;
        adapter.notifyDataSetChanged();
    }

    /** Lays the rows out again and brings the selected row into view. */
    public final void refreshLayout() {
        if (selectedPosition >= 0 && selectedPosition < railItems.size()) {
            RecyclerView.ViewHolder holder = findViewHolderAt(selectedPosition);
            if (holder == null || holder.itemView.getTop() < 0 || holder.itemView.getBottom() > getHeight()) {
                smoothScrollToPosition(selectedPosition);
            }
        }
        requestLayout();
        invalidate();
    }

    /** The shown view holder of an adapter position, or null when that row is not laid out. */
    public final RecyclerView.ViewHolder findViewHolderAt(int position) {
        return position < 0 ? null : findViewHolderForAdapterPosition(position);
    }

    private void stopHighlightAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        animating = false;
        animOffset = 0;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float top;
        if (animating) {
            top = animStartY + animOffset;
        } else {
            RecyclerView.ViewHolder holder = findViewHolderAt(selectedPosition);
            if (holder == null) {
                return;
            }
            top = holder.itemView.getTop() + holder.itemView.getTranslationY();
        }
        int accent = AppUtils.getAccentColor(getContext());
        float rowHeight = scaleDp(this, 58);
        float radius = scaleDp(this, 8);
        // A soft fill across the row and a bright bar on the rail's screen edge.
        highlightPaint.setColor(AppUtils.withAlpha(accent, 0x1F));
        highlightRect.set(0, top + scaleDp(this, 6), getWidth(), top + rowHeight - scaleDp(this, 6));
        canvas.drawRoundRect(highlightRect, radius, radius, highlightPaint);
        float bar = scaleDp(this, 3);
        highlightPaint.setColor(accent);
        if (gravity == Gravity.END) {
            highlightRect.set(getWidth() - bar, top + scaleDp(this, 14), getWidth(), top + rowHeight - scaleDp(this, 14));
        } else {
            highlightRect.set(0, top + scaleDp(this, 14), bar, top + rowHeight - scaleDp(this, 14));
        }
        canvas.drawRoundRect(highlightRect, bar / 2, bar / 2, highlightPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopHighlightAnimation();
        super.onDetachedFromWindow();
    }

    /** Saves the rail order and lets the page follow it. */
    private void onOrderChanged() {
        List<String> keys = new ArrayList<>();
        for (AppFilterList item : railItems) {
            keys.add(item.packageName);
        }
        AppLabels.saveOrder(getContext(), keys);
        if (removeListener instanceof EventDispatcher) {
            EventDispatcher dispatcher = (EventDispatcher) removeListener;
            post(() -> dispatcher.target.refreshList(false));
        }
    }

    /** View holder of a rail row. */
    public static class RailHolder extends RecyclerView.ViewHolder {
        public final CategoryRailItemView row;

        public RailHolder(CategoryRailItemView row) {
            super(row);
            this.row = row;
        }
    }

    /** Vertical drag of rows in remove mode; started by a long press (RailItemLongClickListener). */
    private final class DragCallback extends ItemTouchHelper.Callback {
        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder holder) {
            return showRemove ? makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) : 0;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder from,
                              @NonNull RecyclerView.ViewHolder to) {
            int a = from.getBindingAdapterPosition();
            int b = to.getBindingAdapterPosition();
            if (a < 0 || b < 0 || a >= railItems.size() || b >= railItems.size()) {
                return false;
            }
            AppFilterList selected = selectedPosition >= 0 && selectedPosition < railItems.size()
                    ? railItems.get(selectedPosition) : null;
            railItems.add(b, railItems.remove(a));
            if (selected != null) {
                selectedPosition = railItems.indexOf(selected);
            }
            if (focusPosition == a) {
                focusPosition = b;
            }
            orderChanged = true;
            adapter.notifyItemMoved(a, b);
            return true;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder holder, int direction) {
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder holder, int actionState) {
            super.onSelectedChanged(holder, actionState);
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && holder != null) {
                focusPosition = holder.getBindingAdapterPosition();
                if (focusPosition >= 0) {
                    // Rebuilt in place so the dragged row shows the focus background.
                    adapter.onBindViewHolder(holder, focusPosition);
                }
            }
        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder holder) {
            super.clearView(recyclerView, holder);
            focusPosition = -1;
            int position = holder.getBindingAdapterPosition();
            if (position >= 0) {
                adapter.onBindViewHolder(holder, position);
            }
            invalidate();
            if (orderChanged) {
                orderChanged = false;
                onOrderChanged();
            }
        }
    }
}
