/*
 * Each click dismisses the popup first and then starts one system settings screen through the
 * hosting panel. The action fixed at construction picks the screen, and any value other than 0
 * falls to the notification policy access screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Popup menu click: dismisses the popup and opens sound settings (0) or notification policy
 * access settings (otherwise).
 */
public final class PopupClickListener implements View.OnClickListener {
    /**
     * Set once at construction; 0 selects sound settings, and every other value takes the default
     * branch.
     */
    public final int action;
    public final LauncherPanel host;
    public final PopupWindow popup;

    public PopupClickListener(LauncherPanel host, PopupWindow popup, int action) {
        this.host = host;
        this.popup = popup;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                FragmentHost host = this.host;
                // Dismissed before the activity starts, so the popup is not left open over the
                // settings screen.
                popup.dismiss();
                host.startActivity(new Intent("android.settings.SOUND_SETTINGS"));
                return;
            }
            default: {
                FragmentHost host = this.host;
                popup.dismiss();
                host.startActivity(new Intent("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS"));
                return;
            }
        }
    }
}
