package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.List;

import zennotec.launcher.jarvis.homepage.HomeGridItem;

/**
 * Runtime-permission checks (androidx ContextCompat/ActivityCompat) and the helpers for the HUD
 * ring's stored entries: "TAG_APP//package//activity[//user]", "TAG_FOLDER//name",
 * "SHORTCUT//package//payload" and the empty slot "TAG_EMPTY//TAG_EMPTY".
 */
public final class PermissionChecker2 {

    public static final String EMPTY_TAG = "TAG_EMPTY";

    private PermissionChecker2() {
    }

    /** PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1). */
    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static int checkPermission(Context context, String permission) {
        return checkSelfPermission(context, permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /** Only apps and folders can be put on the ring. */
    public static boolean isSupportedItem(HomeGridItem item) {
        return item != null && (item.getType() == ItemType.APP || item.getType() == ItemType.FOLDER);
    }

    public static String emptySlot() {
        return EMPTY_TAG + "//" + EMPTY_TAG;
    }

    /** The entry's first field ("TAG_APP", "TAG_FOLDER", "SHORTCUT", "TAG_EMPTY"), or "". */
    public static String tagOf(String entry) {
        if (entry == null) return "";
        int i = entry.indexOf("//");
        return i < 0 ? entry : entry.substring(0, i);
    }

    public static boolean isEmptySlot(String entry) {
        return entry == null || entry.isEmpty() || EMPTY_TAG.equalsIgnoreCase(tagOf(entry));
    }

    /** Apps and folders with a name can be dragged off their slot. */
    public static boolean isMovable(String entry) {
        if (entry == null) return false;
        String[] parts = entry.split("//", -1);
        String tag = parts[0];
        return ("TAG_APP".equalsIgnoreCase(tag) || "TAG_FOLDER".equalsIgnoreCase(tag))
                && parts.length > 1 && !parts[1].trim().isEmpty();
    }

    /**
     * The ring entry of an app, or null when the package is blank or has no launchable activity.
     * A missing activity is taken from the package's launch intent.
     */
    public static String encodeApp(Context context, String packageName, String activityName, String user) {
        if (packageName == null || packageName.trim().isEmpty()) return null;
        PackageManager pm = context.getPackageManager();
        String activity = nullIfBlank(activityName);
        if (activity == null) {
            Intent launch = pm.getLaunchIntentForPackage(packageName);
            ComponentName component = launch != null ? launch.getComponent() : null;
            if (component == null) return null;
            activity = component.getClassName();
        }
        String entry = "TAG_APP//" + packageName + "//" + activity;
        String u = nullIfBlank(user);
        return u != null ? entry + "//" + u : entry;
    }

    public static List<String> readFolder(Context context, String folderName) {
        return new ListStore(context).getList(folderName);
    }

    public static void deleteFolder(Context context, String folderName) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(folderName).apply();
    }

    public static String nullIfBlank(String value) {
        return value == null || value.trim().isEmpty() ? null : value;
    }
}
