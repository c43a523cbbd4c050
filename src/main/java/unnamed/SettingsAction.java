/*
 * Runs one settings-screen action chosen by an integer code: a 12/24-hour bottom sheet, a launcher
 * restart, the about screen, a store listing, a restart confirmation, or a reset confirmed by a
 * typed word. Code 4 chains to code 1 by setting a new SettingsAction as its dialog's positive
 * action. Any code outside 0 to 5 falls through to a second store listing.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.settings.OrbitAboutActivity;
import zennotec.launcher.jarvis.settings.SystemSettingsActivity;

public final class SettingsAction implements Runnable {
    /**
     * Selects the branch in run; codes 0 to 5 each have a case and every other value takes the
     * default.
     */
    public final int action;
    public final SystemSettingsActivity activity;

    public SettingsAction(SystemSettingsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int currentAction = this.action;
        SystemSettingsActivity systemSettingsActivity = this.activity;
        switch (currentAction) {
            case 0:
                LanguageDialog languageDialog = new LanguageDialog(systemSettingsActivity);
                // The dialog content is replaced with the time-format sheet, so every lookup below
                // reads views from that layout.
                languageDialog.setContentView(R.layout.bs_time_settings);
                FrameLayout frameLayout = (FrameLayout) languageDialog.findViewById(R.id.design_bottom_sheet);
                // Removes the sheet container's default background, but only when the layout has
                // that container.
                if (frameLayout != null) {
                    frameLayout.setBackground(null);
                }
                ViewHelpers.applyDefaultTypeface(languageDialog.findViewById(R.id.bs_root));
                View row12h = languageDialog.findViewById(R.id.row_12h);
                View row24h = languageDialog.findViewById(R.id.row_24h);
                TextView text12h = (TextView) languageDialog.findViewById(R.id.text_12h);
                TextView text24h = (TextView) languageDialog.findViewById(R.id.text_24h);
                View check12h = languageDialog.findViewById(R.id.check_12h);
                View check24h = languageDialog.findViewById(R.id.check_24h);
                int primaryColor = systemSettingsActivity.getColor(R.color.ds_text_primary);
                int secondaryColor = systemSettingsActivity.getColor(R.color.ds_text_secondary);
                int surfaceColor = systemSettingsActivity.getColor(R.color.ds_surface_hi);
                // The current format sets the first highlight: the selected row gets the surface
                // color, primary text and a visible check, and the other row gets a transparent
                // background, secondary text and a hidden check.
                boolean is12Hour = AppConstants.is12HourFormat(systemSettingsActivity);
                if (row12h != null) {
                    row12h.setBackgroundColor(is12Hour ? surfaceColor : 0);
                }
                if (row24h != null) {
                    row24h.setBackgroundColor(!is12Hour ? surfaceColor : 0);
                }
                if (text12h != null) {
                    text12h.setTextColor(is12Hour ? primaryColor : secondaryColor);
                }
                if (text24h != null) {
                    text24h.setTextColor(!is12Hour ? primaryColor : secondaryColor);
                }
                if (check12h != null) {
                    // Visibility 0 shows the check, and 8 hides it without keeping its space.
                    check12h.setVisibility(is12Hour ? 0 : 8);
                }
                if (check24h != null) {
                    check24h.setVisibility(is12Hour ? 8 : 0);
                }
                // A single listener serves both rows and receives both rows' views, the three
                // colors and the dialog, so a tap on either row is handled by the same object.
                TimeFormatRowClick rowClick = new TimeFormatRowClick(systemSettingsActivity, row12h, surfaceColor, row24h, text12h, primaryColor, secondaryColor, text24h, check12h, check24h, languageDialog);
                if (row12h != null) {
                    row12h.setOnClickListener(rowClick);
                }
                if (row24h != null) {
                    row24h.setOnClickListener(rowClick);
                }
                languageDialog.show();
                return;
            case 1:
                LauncherUtils.restartLauncher(systemSettingsActivity);
                return;
            case 2:
                systemSettingsActivity.startActivity(new Intent(systemSettingsActivity, OrbitAboutActivity.class));
                return;
            case 3:
                // If the view intent cannot be started, for example because no app handles it, the
                // exception is swallowed and the action does nothing.
                try {
                    systemSettingsActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=zennotec.launcher.jarvis&hl=en-IN")));
                    return;
                } catch (Exception unused) {
                    return;
                }
            case 4:
                PermissionDialog permissionDialog = new PermissionDialog(systemSettingsActivity);
                permissionDialog.title = systemSettingsActivity.getString(R.string.restart_launcher);
                permissionDialog.message = systemSettingsActivity.getString(R.string.restart_launcher_dialog_message);
                permissionDialog.negativeText = systemSettingsActivity.getString(R.string.cancel_str);
                permissionDialog.negativeAction = null;
                String restartLabel = systemSettingsActivity.getString(R.string.restart_button);
                // The positive button runs a new SettingsAction with code 1, so confirming
                // performs the same restart as case 1.
                SettingsAction settingsAction = new SettingsAction(systemSettingsActivity, 1);
                permissionDialog.positiveText = restartLabel;
                permissionDialog.positiveAction = settingsAction;
                permissionDialog.build().show();
                return;
            case 5:
                // One localized reset word becomes the required confirmation text and is inserted
                // into both the message and the hint format strings, so the prompt names the exact
                // word to type.
                String resetWord = systemSettingsActivity.getString(R.string.sr_reset_word);
                MonogramDialogBuilder monogramDialogBuilder = new MonogramDialogBuilder(systemSettingsActivity);
                monogramDialogBuilder.title = systemSettingsActivity.getString(R.string.sr_reset_dialog_title);
                monogramDialogBuilder.message = systemSettingsActivity.getString(R.string.sr_reset_message, resetWord);
                monogramDialogBuilder.hint = systemSettingsActivity.getString(R.string.sr_reset_hint, resetWord);
                monogramDialogBuilder.confirmText = resetWord;
                monogramDialogBuilder.requireConfirm = true;
                monogramDialogBuilder.negativeText = systemSettingsActivity.getString(R.string.cancel_str);
                monogramDialogBuilder.negativeAction = null;
                String resetAction = systemSettingsActivity.getString(R.string.sr_reset_action);
                // The reset work is delegated to a PurchaseAndLauncherHandler with code 29, set as
                // the dialog's positive action.
                PurchaseAndLauncherHandler purchaseAndLauncherHandler = new PurchaseAndLauncherHandler(29, systemSettingsActivity);
                monogramDialogBuilder.positiveText = resetAction;
                monogramDialogBuilder.positiveAction = purchaseAndLauncherHandler;
                monogramDialogBuilder.show();
                return;
            default:
                // Every code outside 0 to 5 opens the second listing, and as in case 3 a failed
                // start is ignored.
                try {
                    systemSettingsActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=zennotec.launcher.jarvis.prime&hl=en-IN")));
                    return;
                } catch (Exception unused2) {
                    return;
                }
        }
    }
}
