package unnamed;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;

import zennotec.launcher.jarvis.MainActivity;

/** Installs a downloaded flexible update. */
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
            activity.appUpdateManager.completeUpdate();
        }
    }
}
