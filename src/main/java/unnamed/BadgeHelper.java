package unnamed;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.service.notification.StatusBarNotification;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zennotec.launcher.jarvis.recievers.JarvisNotificationListenerService;

/**
 * Unread-notification badges on home icons: the number of the app's active (clearable)
 * notifications, read from the running notification listener, shown in a small red circle at
 * the icon's top end. Without the listener, or unless the prime user turned badges on
 * (UnreadNotificationBadge: "notification_badges_enabled" in Mypref), no badge is shown.
 */
public final class BadgeHelper {

    public static final String TAG = "home_badge";

    private BadgeHelper() {
    }

    public static int countFor(String packageName) {
        JarvisNotificationListenerService service = JarvisNotificationListenerService.instance;
        if (service == null || packageName == null) return 0;
        int count = 0;
        try {
            StatusBarNotification[] active = service.getActiveNotifications();
            if (active != null) {
                for (StatusBarNotification n : active) {
                    if (packageName.equals(n.getPackageName()) && n.isClearable()) count++;
                }
            }
        } catch (Exception e) {
            return 0;
        }
        return count;
    }

    /** Puts (or refreshes, or removes) the badge of packageName over icon inside slot. */
    public static void attach(RelativeLayout slot, View icon, String packageName) {
        View old = slot.findViewWithTag(TAG);
        if (old != null) slot.removeView(old);
        android.content.Context context = slot.getContext();
        if (!AppUtils.isPremium(context)
                || !context.getSharedPreferences("Mypref", 0).getBoolean("notification_badges_enabled", false)) return;
        int count = countFor(packageName);
        if (count <= 0 || icon.getId() == View.NO_ID) return;
        TextView badge = new TextView(slot.getContext());
        badge.setTag(TAG);
        badge.setText(count > 99 ? "99+" : String.valueOf(count));
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        badge.setGravity(Gravity.CENTER);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(0xFFE53935);
        badge.setBackground(bg);
        int size = Math.max(24, icon.getLayoutParams() != null ? icon.getLayoutParams().width / 3 : 24);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.ALIGN_TOP, icon.getId());
        params.addRule(RelativeLayout.ALIGN_END, icon.getId());
        badge.setLayoutParams(params);
        badge.setElevation(6f);
        slot.addView(badge);
    }
}
