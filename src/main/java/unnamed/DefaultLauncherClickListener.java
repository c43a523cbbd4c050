/*
 * Either button dismisses the dialog, and only kind 1 goes on. It tries the home-role request
 * first, then the home settings screen, then the general settings screen.
 */
package unnamed;

import android.app.Dialog;
import android.app.role.RoleManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import zennotec.launcher.jarvis.MainActivity;

/** Buttons of the default-launcher prompt: 1 opens the system's home-app choice, 0 is "later". */
public final class DefaultLauncherClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final Dialog dialog;
    public final int kind;

    public DefaultLauncherClickListener(MainActivity activity, Dialog dialog, int kind) {
        this.activity = activity;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        if (kind != 1) {
            return;
        }
        try {
            // RoleManager exists from API 29. The request is made only when the home role exists
            // and is not yet held, and its result returns to the activity with request code 1011.
            if (Build.VERSION.SDK_INT >= 29) {
                RoleManager roleManager = activity.getSystemService(RoleManager.class);
                if (roleManager != null && roleManager.isRoleAvailable(RoleManager.ROLE_HOME)
                        && !roleManager.isRoleHeld(RoleManager.ROLE_HOME)) {
                    activity.startActivityForResult(roleManager.createRequestRoleIntent(RoleManager.ROLE_HOME), 1011);
                    return;
                }
            }
            // Reached on older systems, or when the role is unavailable or already held.
            activity.startActivity(new Intent(Settings.ACTION_HOME_SETTINGS));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }
}
