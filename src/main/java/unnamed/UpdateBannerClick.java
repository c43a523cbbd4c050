package unnamed;

import android.app.Activity;
import android.content.IntentSender;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import zennotec.launcher.jarvis.R;

/**
 * Action 0 starts the update flow. Any other value asks the manager to complete the update.
 */
public final class UpdateBannerClick implements View.OnClickListener {
    public final int action;
    public final UpdateBanner banner;

    public UpdateBannerClick(UpdateBanner banner, int action) {
        this.action = action;
        this.banner = banner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int flexible;
        int currentAction = this.action;
        UpdateBanner updateBanner = this.banner;
        switch (currentAction) {
            case 0:
                Activity activity = updateBanner.activity;
                UpdateManager updateManager = updateBanner.updateManager;
                // Clicks that arrive before the manager and the update info are set are ignored.
                if (updateManager != null) {
                    UpdateInfo updateInfo = updateBanner.updateInfo;
                    if (updateInfo != null) {
                        if (updateInfo.getUpdateIntent(UpdateOptions.of(0)) != null) {
                            flexible = 1;
                        } else {
                            flexible = 0;
                        }
                        // 0 when a flexible update can be started, otherwise 1
                        int updateType = flexible ^ 1;
                        try {
                            UpdateInfo currentInfo = updateBanner.updateInfo;
                            // Request code 9913 identifies this flow's result when it comes back
                            // to the activity.
                            UpdateManager.startUpdateFlow(currentInfo, updateType, activity, 9913);
                            return;
                        } catch (IntentSender.SendIntentException e) {
                            Log.w("UpdateBanner", "startUpdateFlowForResult failed", e);
                            // Duration 1 is Toast.LENGTH_LONG. A failed launch shows a message and
                            // does not crash.
                            Toast.makeText(activity, R.string.update_banner_failed, 1).show();
                            return;
                        }
                    }
                    return;
                }
                return;
            default:
                UpdateManager currentManager = updateBanner.updateManager;
                // With no manager set yet, the click does nothing.
                if (currentManager != null) {
                    currentManager.completeUpdate();
                    return;
                }
                return;
        }
    }
}
