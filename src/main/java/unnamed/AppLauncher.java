package unnamed;

import android.app.ActivityOptions;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Process;
import android.os.UserHandle;
import android.util.Log;
import android.view.View;

/** Starts an app's launcher activity, in its user profile, from the launcher. */
public final class AppLauncher {
    private AppLauncher() {
    }

    /**
     * Starts packageName/className (the package's launch activity when className is null). user is
     * the profile's UserHandle or null for the current user; source is the tapped View or null.
     * Returns whether the start was handed to the system (for a locked app, to the screen lock first).
     */
    public static boolean launch(Context context, String packageName, String className, Object user, Object source) {
        if (packageName == null) return false;
        if (AppUtils.askToUnlock(context, packageName, () -> launch(context, packageName, className, user, source))) return true;
        Bundle options = null;
        Rect bounds = null;
        if (source instanceof View) {
            View v = (View) source;
            options = ActivityOptions.makeClipRevealAnimation(v, 0, 0, v.getWidth(), v.getHeight()).toBundle();
            int[] pos = new int[2];
            v.getLocationOnScreen(pos);
            bounds = new Rect(pos[0], pos[1], pos[0] + v.getWidth(), pos[1] + v.getHeight());
        }
        try {
            if (user instanceof UserHandle && !user.equals(Process.myUserHandle()) && className != null) {
                LauncherApps apps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
                apps.startMainActivity(new ComponentName(packageName, className), (UserHandle) user, bounds, options);
                return true;
            }
            Intent intent;
            if (className != null) {
                intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                        .setComponent(new ComponentName(packageName, className));
            } else {
                intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                if (intent == null) return false;
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            if (bounds != null) intent.setSourceBounds(bounds);
            context.startActivity(intent, options);
            return true;
        } catch (Exception e) {
            Log.w("AppLauncher", "cannot start " + packageName + "/" + className, e);
            return false;
        }
    }
}
