/*
 * Runs the action of one row on the apps and privacy settings screen, chosen by the kind given at
 * construction: kind 0 starts LockedAppsActivity, kind 1 starts HiddenAppsActivity, and any other
 * kind stores the badge tag as dismissed, refreshes the screen's rows and then starts
 * UnreadNotificationBadge.
 */
package unnamed;

import android.content.Intent;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.settings.AppsPrivacySettingsActivity;
import zennotec.launcher.jarvis.settings.HiddenAppsActivity;
import zennotec.launcher.jarvis.settings.LockedAppsActivity;
import zennotec.launcher.jarvis.settings.UnreadNotificationBadge;

/** Rows of the apps and privacy page: 0 app locker, 1 hidden apps, 2 notification badges. */
public final class AppsPrivacyRowListener implements Runnable {
    public final AppsPrivacySettingsActivity activity;
    public final int kind;

    public AppsPrivacyRowListener(AppsPrivacySettingsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                activity.startActivity(new Intent(activity, LockedAppsActivity.class));
                break;
            case 1:
                activity.startActivity(new Intent(activity, HiddenAppsActivity.class));
                break;
            // Every kind other than 0 or 1 lands here, not only 2.
            default:
                // Opening the badge settings dismisses the row's "new" tag.
                MyApplication.getPrefs(activity).edit().putBoolean("NOTI_BADGE_SETTINGS_NEW_TAG_DISMISSED", true).apply();
                // The preference is written before refreshRows is called, so the rows are rebuilt
                // after the flag is set.
                activity.refreshRows();
                activity.startActivity(new Intent(activity, UnreadNotificationBadge.class));
                break;
        }
    }
}
