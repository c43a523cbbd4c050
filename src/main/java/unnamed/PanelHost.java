/*
 * Builds each tile as a vertical LinearLayout: a RelativeLayout holding the icon, with the remove
 * button pinned over its top-end corner, and below it a one-line, 11 sp centred label as wide as
 * the tile. The adapter supplies the dp conversion and the first dispatcher. setEditMode changes
 * the tilt and the button's visibility together.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.category.CategoryGridAdapter;

/**
 * One tile of the category grid: the icon in a square cell, the label below it and, in edit mode,
 * a remove button in the cell's corner.
 */
public final class PanelHost extends LinearLayout {
    public final CategoryGridAdapter adapter;
    public final RelativeLayout container;
    public final ImageView icon;
    public final TextView label;
    public final ImageView removeButton;
    public final PanelHost panel = this;
    public EventDispatcher dispatcher;
    public boolean editMode;

    public PanelHost(CategoryGridAdapter adapter, Context context) {
        super(context);
        this.adapter = adapter;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        container = new RelativeLayout(context);
        icon = new ImageView(context);
        container.addView(icon);
        removeButton = new ImageView(context);
        removeButton.setImageResource(R.drawable.ic_baseline_close_24);
        // Converted through the adapter, so the remove button stays 18 dp square on any screen
        // density.
        int size = adapter.dpToPx(18);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(size, size);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_END);
        // Hidden until setEditMode(true) shows it.
        removeButton.setVisibility(GONE);
        container.addView(removeButton, rlp);
        addView(container);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setMaxLines(1);
        label.setTextSize(11);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The field is not final, so the adapter's onTileReorder is only the starting dispatcher.
        dispatcher = adapter.onTileReorder;
    }

    /** In edit mode the tile wobbles slightly and shows its remove button. */
    public final void setEditMode(boolean on) {
        editMode = on;
        // Stops any running view animation first, so it cannot keep changing the view after the
        // fixed tilt below is set.
        animate().cancel();
        setRotation(on ? 1.2f : 0f);
        removeButton.setVisibility(on ? VISIBLE : GONE);
    }
}
