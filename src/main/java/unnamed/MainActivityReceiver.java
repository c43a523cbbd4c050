/*
 * Broadcast receiver tied to MainActivity whose behavior is fixed by the mode given at
 * construction. Mode 0 refreshes the home theme, the live background and the quick panel; any
 * other mode reloads only the live background.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.constraintlayout.widget.ConstraintLayout;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.ui.quickpanel.EdgeQuickPanelLayout;

public final class MainActivityReceiver extends BroadcastReceiver {

    /**
     * Set once in the constructor, so a given receiver object always takes the same branch in
     * onReceive.
     */
    public final int mode;
    public final MainActivity activity;

    public MainActivityReceiver(MainActivity mainActivity, int i) {
        super();
        this.mode = i;
        this.activity = mainActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.mode) {
            case 0:
                // A null context makes mode 0 do nothing; the quick panel is refreshed only when
                // the activity has one.
                if (context != null) {
                    MainActivity mainActivity = this.activity;
                    mainActivity.refreshHomeTheme("local_broad");
                    mainActivity.reloadLiveBackground();
                    EdgeQuickPanelLayout edgeQuickPanelLayout = mainActivity.quickPanel;
                    if (edgeQuickPanelLayout != null) {
                        edgeQuickPanelLayout.refresh();
                        return;
                    }
                    return;
                }
                return;
            default:
                ConstraintLayout constraintLayout = MainActivity.rootLayout;
                this.activity.reloadLiveBackground();
                return;
        }
    }
}
