package zennotec.launcher.jarvis.recievers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Notification listener: keeps the number of unread notifications per app for the home badges
 * and tells the home screen (local broadcast "zennotec.launcher.jarvis.ACTION_NOTIFICATION_BADGES_CHANGED")
 * when they change.
 * sendEvent and handleCommand pass the settings screens' requests to the home widgets (local
 * broadcast "jarvis_notification_event", extra "event").
 */
public class JarvisNotificationListenerService extends NotificationListenerService {
    /** The running service while it is connected, else null. */
    public static JarvisNotificationListenerService instance;

    /** Unread notifications per package. */
    public final Map<String, Integer> unreadCounts = new HashMap<>();

    /** Whether the user has given this app notification access. */
    public static boolean isEnabled(Context context) {
        String enabled = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (enabled == null) {
            return false;
        }
        String mine = new ComponentName(context, JarvisNotificationListenerService.class).flattenToString();
        for (String entry : enabled.split(":")) {
            if (entry.equals(mine)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        instance = this;
        recount();
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        recount();
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        recount();
    }

    private void recount() {
        unreadCounts.clear();
        StatusBarNotification[] active;
        try {
            active = getActiveNotifications();
        } catch (RuntimeException e) {
            return;
        }
        if (active != null) {
            for (StatusBarNotification sbn : active) {
                if (sbn.isClearable()) {
                    Integer n = unreadCounts.get(sbn.getPackageName());
                    unreadCounts.put(sbn.getPackageName(), n == null ? 1 : n + 1);
                }
            }
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("zennotec.launcher.jarvis.ACTION_NOTIFICATION_BADGES_CHANGED"));
    }

    /** Passes an event (e.g. "homeWidgetPreview") to the home widgets. */
    public final void sendEvent(String event) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("jarvis_notification_event").putExtra("event", event));
    }

    /** Runs a settings command (e.g. "commsUnmuteAll"): the widgets reload their state. */
    public final void handleCommand(String command) {
        sendEvent(command);
        recount();
    }
}
