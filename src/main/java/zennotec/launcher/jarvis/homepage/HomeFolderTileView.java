/*
 * Builds a folder tile as a vertical stack: a fixed 48 dp two-column, two-row GridLayout for icons
 * above a one-line name. folderItem must be set before refreshPreview or loadPreview, which
 * rebuild the name and icons from it, and applyStyle colours the icon box from the accent colour.
 * Touch-down points in screen coordinates go to rawTouchListener from both the intercept and the
 * touch path, so a press is reported whether or not a child icon takes it.
 */
package zennotec.launcher.jarvis.homepage;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.AppIcons;
import unnamed.AppUtils;
import unnamed.RawTouchListener;

/**
 * A folder on the home grid: a rounded box previewing the first four apps in a 2x2 grid, with
 * the folder's name below. Reports the raw touch-down point like HomeAppTileView.
 */
public class HomeFolderTileView extends LinearLayout {
    public HomeGridItem folderItem;
    public final GridLayout previewGrid;
    public final TextView nameView;
    public RawTouchListener rawTouchListener;

    public HomeFolderTileView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int pad = dp(6);
        setPadding(pad, pad, pad, pad);

        previewGrid = new GridLayout(context);
        previewGrid.setColumnCount(2);
        previewGrid.setRowCount(2);
        int box = dp(48);
        LayoutParams gridLp = new LayoutParams(box, box);
        addView(previewGrid, gridLp);

        nameView = new TextView(context);
        nameView.setGravity(Gravity.CENTER);
        nameView.setMaxLines(1);
        nameView.setTextSize(12);
        LayoutParams nameLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nameLp.topMargin = dp(4);
        addView(nameView, nameLp);
    }

    /**
     * Truncates toward zero; at density 2.75, dp(6) is 16.5 and becomes 16.
     */
    public final int dp(float v) {
        return (int) (v * getResources().getDisplayMetrics().density);
    }

    public void setRawTouchListener(RawTouchListener listener) {
        rawTouchListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercept sees the down even when a child will consume it; returning super's result
        // leaves normal event dispatch unchanged.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && rawTouchListener != null) {
            rawTouchListener.onTouchDown(ev.getRawX(), ev.getRawY());
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Covers a down that reaches the tile itself rather than passing through intercept first.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && rawTouchListener != null) {
            rawTouchListener.onTouchDown(ev.getRawX(), ev.getRawY());
        }
        return super.onTouchEvent(ev);
    }

    /** Box in the accent colour, name in the app's text style. */
    public final void applyStyle() {
        Context ctx = getContext();
        int accent = AppUtils.getAccentColor(ctx);
        GradientDrawable box = new GradientDrawable();
        box.setShape(GradientDrawable.RECTANGLE);
        box.setCornerRadius(dp(12));
        // Keeps the accent's RGB and replaces its alpha: 0x26 (about 15%) for the fill and 0x80
        // (about 50%) for the border. For example, accent 0xFF2196F3 gives fill 0x262196F3.
        box.setColor((accent & 0xffffff) | 0x26000000);
        // Math.max keeps the border at least 1 px where dp(1) truncates to 0 on low-density
        // screens.
        box.setStroke(Math.max(1, dp(1)), (accent & 0xffffff) | 0x80000000);
        previewGrid.setBackground(box);
        int pad = dp(4);
        previewGrid.setPadding(pad, pad, pad, pad);
        nameView.setTextColor(0xFFFFFFFF);
        nameView.setTypeface(AppUtils.getTypeface(ctx));
    }

    /** Shows the icons of the first four apps, in folder order (row by row). */
    public final void loadPreview(Context context) {
        // Old icons are cleared first so repeated refreshes never stack them; with no folder item
        // the box stays empty.
        previewGrid.removeAllViews();
        if (folderItem == null) return;
        // Sorting a copy leaves the folder's own list in its stored order.
        java.util.ArrayList<HomeGridItem> apps = new java.util.ArrayList<>(folderItem.getFolderItems());
        // Orders by row, then column; a child at row 0, col 3 comes before one at row 1, col 0.
        java.util.Collections.sort(apps, (a, b) -> a.getRow() != b.getRow() ? a.getRow() - b.getRow() : a.getCol() - b.getCol());
        int icon = dp(19);
        int shown = 0;
        for (HomeGridItem app : apps) {
            // The preview grid has four slots, so later apps are left out.
            if (shown >= 4) break;
            ImageView iv = new ImageView(context);
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.width = icon;
            lp.height = icon;
            lp.setMargins(dp(1), dp(1), dp(1), dp(1));
            AppIcons.loadIcon(context, app.getPayloadId(), iv);
            previewGrid.addView(iv, lp);
            shown++;
        }
    }

    public final void refreshPreview(Context context) {
        // With no folder item the name keeps its previous text, while loadPreview still clears the
        // icons.
        if (folderItem != null) nameView.setText(folderItem.getDisplayFolderName());
        loadPreview(context);
    }
}
