/*
 * Handles taps on an in-app update banner through the Play Core update API. Action 0 starts the
 * update flow for the banner's stored update info. Any other action completes an update that has
 * already been downloaded. Both paths do nothing while the banner has no update manager, and
 * action 0 also needs update info.
 */
package unnamed;

import android.app.Activity;
import android.content.IntentSender;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateOptions;

import zennotec.launcher.jarvis.R;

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
                AppUpdateManager updateManager = updateBanner.updateManager;
                if (updateManager != null) {
                    AppUpdateInfo updateInfo = updateBanner.updateInfo;
                    if (updateInfo != null) {
                        // For example, when the flexible type is allowed, flexible is 1 and the
                        // flip below gives 1 ^ 1 = 0.
                        if (updateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(0))) {
                            flexible = 1;
                        } else {
                            flexible = 0;
                        }
                        // 0 when a flexible update can be started, otherwise 1
                        int updateType = flexible ^ 1;
                        try {
                            AppUpdateInfo currentInfo = updateBanner.updateInfo;
                            // 9913 is the request code the activity receives with the flow's
                            // result.
                            updateManager.startUpdateFlowForResult(currentInfo, updateType, activity, 9913);
                            return;
                        } catch (IntentSender.SendIntentException e) {
                            Log.w("UpdateBanner", "startUpdateFlowForResult failed", e);
                            Toast.makeText(activity, R.string.update_banner_failed, 1).show();
                            return;
                        }
                    }
                    return;
                }
                return;
            default:
                // Reached for every action other than 0; it is skipped when no manager was set up.
                AppUpdateManager currentManager = updateBanner.updateManager;
                if (currentManager != null) {
                    currentManager.completeUpdate();
                    return;
                }
                return;
        }
    }
}
