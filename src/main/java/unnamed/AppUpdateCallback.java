/*
 * Listens for the install state of a flexible update and, once the download completes while the
 * activity has an update manager, puts the banner into its downloaded state. All other statuses
 * are ignored.
 */
package unnamed;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;

import zennotec.launcher.jarvis.MainActivity;

/**
 * Offers a downloaded flexible update on the update banner: its "Restart" installs it
 * (UpdateBannerClick 1).
 */
public final class AppUpdateCallback implements InstallStateUpdatedListener {
    public final int kind;
    public final MainActivity activity;

    public AppUpdateCallback(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onStateUpdate(InstallState state) {
        if (state.installStatus() == InstallStatus.DOWNLOADED && activity.appUpdateManager != null) {
            banner(activity).showDownloaded();
        }
    }

    /** The activity's update banner, made on first use. */
    public static UpdateBanner banner(MainActivity activity) {
        if (activity.updateBanner == null) {
            activity.updateBanner = new UpdateBanner(activity, activity.appUpdateManager);
        }
        // Reassigned on every call, so a banner created earlier uses the activity's current
        // manager.
        activity.updateBanner.updateManager = activity.appUpdateManager;
        return activity.updateBanner;
    }
}
