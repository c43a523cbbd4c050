package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/** Icon and label of an installed app by package name. */
public final class AppIcons {
    private AppIcons() {}

    /** Shows the app's icon, or the default app icon when the package is gone. */
    public static void loadIcon(Context context, String packageName, ImageView view) {
        if (view == null) return;
        PackageManager pm = context.getPackageManager();
        Drawable icon;
        try {
            icon = packageName == null ? pm.getDefaultActivityIcon() : pm.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            icon = pm.getDefaultActivityIcon();
        }
        view.setImageDrawable(icon);
    }

    /** The app's label, or the package name when the package is gone. */
    public static String getLabel(Context context, String packageName) {
        if (packageName == null) return "";
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
            return String.valueOf(pm.getApplicationLabel(ai));
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }
}
