/*
 * Builds the apps and privacy settings list: one card with three action rows (app locker, hidden
 * apps, notification badges), each given an AppsPrivacyRowListener with index 0, 1 or 2. buildRows
 * keeps the badge row so that refreshRows can show or hide its new tag from a stored flag.
 */
package zennotec.launcher.jarvis.settings;

import android.widget.LinearLayout;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;

import unnamed.AppsPrivacyRowListener;
import unnamed.SettingsListActivity;
import unnamed.ViewFactory;

public class AppsPrivacySettingsActivity extends SettingsListActivity {

    public LinearLayout badgeRow;

    @Override
    public final String getHeaderTitle() {
        return getString(R.string.sr_group_apps_title);
    }

    @Override
    public final String getHeaderSubtitle() {
        return getString(R.string.sr_group_apps_sub);
    }

    @Override
    public final void buildRows() {
        // All three rows share this one card, which is styled only after the last row has been
        // added.
        LinearLayout c = addCard();

        addActionRow(
                c,
                getString(R.string.app_locker),
                getString(R.string.sr_app_locker_sub),
                new AppsPrivacyRowListener(this, 0)
        );

        addActionRow(
                c,
                getString(R.string.hide_app_str),
                getString(R.string.sr_hide_apps_sub),
                new AppsPrivacyRowListener(this, 1)
        );

        // Only the badge row is kept, because it is the only row refreshRows changes.
        badgeRow = addActionRow(
                c,
                getString(R.string.notification_badge_text),
                getString(R.string.sr_badges_sub),
                new AppsPrivacyRowListener(this, 2)
        );

        ViewFactory.styleCard(c);
    }

    @Override
    public final void refreshRows() {
        // badgeRow is set only in buildRows, so that must run first. The tag stays visible
        // until the dismissed flag is stored as true.
        ViewFactory.setNewTagVisible(
                badgeRow,
                !MyApplication.getPrefs(this)
                        .getBoolean("NOTI_BADGE_SETTINGS_NEW_TAG_DISMISSED", false)
        );
    }
}
