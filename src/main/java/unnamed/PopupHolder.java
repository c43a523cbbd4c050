package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.PopupWindow;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The one floating popup the home screen may show at a time, and the look shared by the home
 * item menus (panel outline and button backgrounds in the theme's accent colour).
 */
public final class PopupHolder {
    public static PopupWindow popupWindow;

    private PopupHolder() {
    }

    /** Dismisses the shown popup, if any, and forgets it. */
    public static void dismissAll() {
        PopupWindow window = popupWindow;
        popupWindow = null;
        if (window != null && window.isShowing()) {
            try {
                window.dismiss();
            } catch (IllegalArgumentException ignored) {
                // The window's activity is already gone.
            }
        }
    }

    /** Rounded panel with an accent outline behind a menu. */
    public static void styleContainer(Activity activity, ConstraintLayout container) {
        float density = activity.getResources().getDisplayMetrics().density;
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(AppUtils.getDialogBackground(activity));
        bg.setCornerRadii(new float[]{20 * density, 20 * density, 20 * density, 20 * density, 0, 0, 0, 0});
        bg.setStroke(Math.max(1, Math.round(density)), ColorHelper.withAlpha(AppUtils.getAccentColor(activity), 0x80));
        container.setBackground(bg);
    }

    /** Background of a menu button: accent-tinted, or red for the destructive ones. */
    public static Drawable buttonBackground(Activity activity, boolean danger) {
        float density = activity.getResources().getDisplayMetrics().density;
        int base = danger ? 0xFFE53935 : AppUtils.getAccentColor(activity);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(12 * density);
        bg.setColor(ColorHelper.withAlpha(base, 0x26));
        bg.setStroke(Math.max(1, Math.round(density)), ColorHelper.withAlpha(base, 0x99));
        return bg;
    }
}
