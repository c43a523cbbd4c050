package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The category of each installed app (package name to a category name such as "Games" or
 * "Social"), taken from the app's declared category; filled as category bars are built.
 */
public final class AppCategories {
    public static final Map<String, String> byPackage = new ConcurrentHashMap<>();

    private AppCategories() {}

    /** The app's category name ("Other" when it declares none), remembered in byPackage. */
    public static String categorize(Context context, String packageName) {
        String known = byPackage.get(packageName);
        if (known != null) return known;
        String name = "Other";
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(packageName, 0);
            switch (ai.category) {
                case ApplicationInfo.CATEGORY_GAME: name = "Games"; break;
                case ApplicationInfo.CATEGORY_AUDIO: name = "Music"; break;
                case ApplicationInfo.CATEGORY_VIDEO: name = "Video"; break;
                case ApplicationInfo.CATEGORY_IMAGE: name = "Photos"; break;
                case ApplicationInfo.CATEGORY_SOCIAL: name = "Social"; break;
                case ApplicationInfo.CATEGORY_NEWS: name = "News"; break;
                case ApplicationInfo.CATEGORY_MAPS: name = "Maps"; break;
                case ApplicationInfo.CATEGORY_PRODUCTIVITY: name = "Productivity"; break;
                default: name = "Other"; break;
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        byPackage.put(packageName, name);
        return name;
    }
}
