package unnamed;

import android.content.IntentSender;
import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import zennotec.launcher.jarvis.MainActivity;

/**
 * Starts a flexible in-app update (request code 1010) when the Play Store offers one. An update
 * that allows only the immediate flow is offered on the update banner instead, and an update that
 * finished downloading while the launcher was away gets the banner's "Restart".
 */
public final class UpdateInfoListener implements OnSuccessListener<AppUpdateInfo> {
    public final int kind;
    public final MainActivity activity;

    public UpdateInfoListener(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onSuccess(AppUpdateInfo info) {
        if (info == null || activity.appUpdateManager == null) {
            return;
        }
        if (info.installStatus() == InstallStatus.DOWNLOADED) {
            AppUpdateCallback.banner(activity).showDownloaded();
            return;
        }
        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && !info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
                && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
            AppUpdateCallback.banner(activity).showAvailable(info);
            return;
        }
        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
            try {
                activity.appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.FLEXIBLE, activity, 1010);
            } catch (IntentSender.SendIntentException e) {
                Log.w("AppUpdate", "update flow failed", e);
            }
        }
    }
}
