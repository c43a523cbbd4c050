package unnamed;

import android.app.Activity;
import android.content.Intent;

import zennotec.launcher.jarvis.MainActivity;

/** Launcher-wide actions. */
public final class LauncherUtils {
    private LauncherUtils() {
    }

    /** Restarts the launcher: closes every screen of the task and opens the home screen afresh. */
    public static void restartLauncher(Activity activity) {
        Intent home = new Intent(activity, MainActivity.class);
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(home);
        activity.finishAffinity();
    }
}
