/*
 * Shows one pinned app as a vertically stacked, centered tile with an icon and a label. The
 * constructor inflates the tile layout into this view and keeps the icon and label views. bindItem
 * then fills them from boundItem, which must be assigned first. A RawTouchListener, if set, is
 * told the screen coordinates of each touch-down reaching the tile, without taking the touch away
 * from its children.
 */
package zennotec.launcher.jarvis.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zennotec.launcher.jarvis.R;

import unnamed.AppUtils;
import unnamed.AppIcons;
import unnamed.BoundItemView;
import unnamed.RawTouchListener;

// Presenter View for a single app pinned to the home screen.
public class HomeAppTileView extends LinearLayout implements BoundItemView {

    public static final int DEFAULT_STATE = 0;
    public HomeGridItem boundItem;
    public RawTouchListener rawTouchListener;
    public final ImageView iconView;
    public final TextView labelView;

    public HomeAppTileView(Context context) {
        this(context, null);
    }

    public HomeAppTileView(Context context, AttributeSet set) {
        super(context, set);
        // Vertical layout with centered contents
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // dpToPx always yields 6 dp, e.g. 18 px at density 3, used here for all four sides.
        setPadding(dpToPx(), dpToPx(), dpToPx(), dpToPx());

        // Selectable background
        TypedValue tv = new TypedValue();
        // The borderless selectable background is applied only when the theme resolves the
        // attribute; otherwise the tile gets no background here.
        if (context.getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, tv, true))
            setBackgroundResource(tv.resourceId);

        // Inflate layout into this view
        LayoutInflater.from(context).inflate(
                R.layout.view_home_app_tile, this, true);

        // The layout was inflated with this view as its attached root, so its children sit
        // directly in the tile and are found here.
        iconView = findViewById(R.id.tileIcon);
        labelView = findViewById(R.id.tileLabel);
        // Apply the app font
        AppUtils.applyTextStyle(context, labelView);
    }

    /**
     * Set the raw touch listener.
     */
    public void setRawTouchListener(RawTouchListener listener) {
        this.rawTouchListener = listener;
    }

    /** Touch interceptor — reports the raw position of ACTION_DOWN to the RawTouchListener. */
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Only the initial press is reported, in raw screen coordinates. Returning the
            // superclass result leaves the gesture to go to the children as usual.
            if (rawTouchListener != null) rawTouchListener.onTouchDown(ev.getRawX(), ev.getRawY());
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Resolve icon and label from the current boundItem.
     */
    public final void bindItem(Context context) {
        // With no bound item, the icon and label keep what they showed before.
        if (boundItem == null) return;

        String pkg = boundItem.getPayloadId();

        AppIcons.loadIcon(context, pkg, iconView);

        // Label override support
        String label = boundItem.getCustomLabel() != null && !boundItem.getCustomLabel().isEmpty()
                ? boundItem.getCustomLabel()
                : AppIcons.getLabel(context, pkg);
        // A non-empty custom label wins. A null or empty one falls back to the app label looked up
        // by package.
        labelView.setText(label);
    }

    public final int dpToPx() {
        return (int) (6 * getResources().getDisplayMetrics().density);
    }

    @Override
    public HomeGridItem getBoundItem() { return boundItem; }
}
