package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.List;

/**
 * Puts an app's icon on a ring slot (mode 0) or a folder preview (mode 1): the activity's icon
 * for the given user profile (badged for work profiles), else the application icon, else the
 * default icon.
 */
public final class AppIconTask implements Runnable {

    public final HomeFragment fragment;
    public final String packageName, activityName;
    public final ShapeableImageView view;
    public final UserHandle user;
    public final int mode;

    public AppIconTask(HomeFragment fragment, String packageName, String activityName, ShapeableImageView view,
                       UserHandle user, int mode) {
        this.fragment = fragment;
        this.packageName = packageName;
        this.activityName = activityName;
        this.view = view;
        this.user = user;
        this.mode = mode;
    }

    /** The icon of the app's activity for user (null: this profile). */
    public static Drawable loadIcon(Context context, String packageName, String activityName, UserHandle user) {
        PackageManager pm = context.getPackageManager();
        try {
            if (user != null) {
                LauncherApps apps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
                if (apps != null) {
                    List<LauncherActivityInfo> list = apps.getActivityList(packageName, user);
                    for (LauncherActivityInfo info : list) {
                        if (activityName == null || activityName.equals(info.getComponentName().getClassName())) {
                            return info.getBadgedIcon(0);
                        }
                    }
                }
            }
            if (activityName != null && !activityName.isEmpty()) {
                return pm.getActivityIcon(new ComponentName(packageName, activityName));
            }
            return pm.getApplicationIcon(packageName);
        } catch (Exception e) {
            try {
                return pm.getApplicationIcon(packageName);
            } catch (Exception e2) {
                return pm.getDefaultActivityIcon();
            }
        }
    }

    @Override
    public final void run() {
        Context context = fragment.context != null ? fragment.context : view.getContext();
        // The user's icon source (per-app choice, icon pack or JARVIS icons), else the app's own icon.
        Drawable icon = AppUtils.loadIcon(context, packageName, activityName, AppUtils.getIconPack(context), user);
        view.setImageDrawable(icon != null ? icon : loadIcon(context, packageName, activityName, user));
    }
}
