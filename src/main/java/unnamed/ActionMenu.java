/*
 * Builds and shows a popup menu of tappable rows and dividers inside a rounded card. Callers first
 * fill items with addAction and addDivider, and set either anchorView or anchorX/anchorY, plus
 * popupStyle. show() then builds every view anew from items. It stores the popup's handle in the
 * handle field, which each row's click reads to close the popup.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A popup list of actions (icon and label), shown at a raw screen point (anchorX/anchorY) or
 * below an anchor view. popupStyle 1 uses the accent-tinted HUD look, 0 a plain dark card.
 * Tapping a row closes the popup and runs its listener with the row as the clicked view.
 */
public final class ActionMenu {
    public final Context context;
    public int anchorX;
    public int anchorY;
    public View anchorView;
    public int popupStyle;
    public final ArrayList<ActionItem> items = new ArrayList<>();
    /**
     * Set by each show() call; a row's click dismisses whatever handle holds when the row is
     * tapped.
     */
    public PopupHandle handle;

    public ActionMenu(Context context) {
        this.context = context;
    }

    public final void addAction(int id, String label, Drawable icon, View.OnClickListener listener) {
        ActionItem item = new ActionItem(0, label, icon, listener);
        item.id = id;
        items.add(item);
    }

    public final void addDivider() {
        items.add(new ActionItem(1, null, null, null));
    }

    /**
     * Truncates toward zero, so 1 dp at density 0.75 gives 0 px. That is why the stroke and
     * divider thickness are wrapped in Math.max(1, dp(1)).
     */
    public final int dp(float v) {
        return (int) (v * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Unwraps base contexts until an Activity is found; reaching a context that is not a
     * ContextWrapper yields null.
     */
    public static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Shows the popup; returns null when there is no window to show it in. */
    public final PopupHandle show() {
        int accent = AppUtils.getAccentColor(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(0, dp(6), 0, dp(6));
        GradientDrawable card = new GradientDrawable();
        card.setCornerRadius(dp(14));
        card.setColor(0xF0101418);
        // Style 1 keeps the accent's RGB and sets its alpha to 0x66, for example accent 0xFF00E5FF
        // becomes 0x6600E5FF.
        card.setStroke(Math.max(1, dp(1)), popupStyle == 1 ? ((accent & 0xffffff) | 0x66000000) : 0x33FFFFFF);
        list.setBackground(card);

        // The width is fixed at 220 dp; the same width is used below to measure the list and clamp
        // its position.
        PopupWindow window = new PopupWindow(list, dp(220), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        window.setElevation(dp(8));
        handle = new PopupHandle(window);

        for (ActionItem item : items) {
            if (item.kind == 1) {
                View divider = new View(context);
                divider.setBackgroundColor(0x22FFFFFF);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, dp(1)));
                lp.setMargins(dp(12), dp(4), dp(12), dp(4));
                list.addView(divider, lp);
                continue;
            }
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dp(14), dp(10), dp(14), dp(10));
            // Only items added through addAction with a real id get one, so a listener can tell
            // rows apart by v.getId().
            if (item.id != View.NO_ID) row.setId(item.id);
            if (item.kind == 2) {
                GradientDrawable selected = new GradientDrawable();
                selected.setCornerRadius(dp(10));
                selected.setColor((accent & 0xffffff) | 0x33000000);
                row.setBackground(selected);
            }
            if (item.icon != null) {
                ImageView icon = new ImageView(context);
                icon.setImageDrawable(item.icon);
                icon.setColorFilter(item.kind == 2 ? accent : 0xFFE0E0E0);
                row.addView(icon, new LinearLayout.LayoutParams(dp(20), dp(20)));
            }
            TextView label = new TextView(context);
            label.setText(item.label);
            label.setTextSize(14);
            label.setTextColor(item.kind == 2 ? accent : 0xFFFFFFFF);
            label.setTypeface(AppUtils.getTypeface(context));
            // Zero width with weight 1 lets the label take all the row width left after the icon.
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            llp.setMarginStart(dp(12));
            row.addView(label, llp);
            final ActionItem clicked = item;
            row.setOnClickListener(v -> {
                // Closes the popup first, then runs the item's listener with the row view as the
                // clicked view.
                handle.dismiss();
                if (clicked.listener != null) clicked.listener.onClick(v);
            });
            list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        try {
            // An anchor view takes precedence; anchorX and anchorY are used only when it is null.
            if (anchorView != null) {
                window.showAsDropDown(anchorView);
            } else {
                Activity activity = findActivity(context);
                if (activity == null) return null;
                View root = activity.getWindow().getDecorView();
                // Measures at the exact popup width with unbounded height, so the height is known
                // for clamping before the popup is shown.
                list.measure(View.MeasureSpec.makeMeasureSpec(dp(220), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                // Keeps the popup inside the decor view. At density 2.75 the popup is 605 px wide,
                // so on a 1080 px root an anchorX of 900 becomes 475. A negative anchor, or a menu
                // taller than the root, clamps to 0.
                int x = Math.max(0, Math.min(anchorX, root.getWidth() - dp(220)));
                int y = Math.max(0, Math.min(anchorY, root.getHeight() - list.getMeasuredHeight()));
                window.showAtLocation(root, Gravity.TOP | Gravity.START, x, y);
            }
        } catch (RuntimeException e) {
            // A runtime failure while showing returns null, the same as having no activity to show
            // in.
            return null;
        }
        return handle;
    }
}
