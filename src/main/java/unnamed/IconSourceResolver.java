package unnamed;

import android.app.Activity;
import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.lang.ref.WeakReference;

import zennotec.launcher.jarvis.settings.EditIconActivity;

/**
 * Shared look-ups of the launcher: the accent colour that an app's JARVIS icon is painted in,
 * the home screen's bottom sheet, and the open page manager.
 */
public final class IconSourceResolver {
    /** The home screen's bottom sheet (set by MainActivity while it lives). */
    public static BottomSheetBehavior sheet;

    /** The page manager screen while it is open (it registers itself). */
    public static WeakReference<Activity> pageManager;

    private IconSourceResolver() {
    }

    /**
     * The accent of the app's JARVIS icon: its own colour if one is set, else the theme accent.
     * Inside the icon editor for that app, the colour picked there (not yet applied) is used.
     */
    public static int getAccentColor(Context context, String packageName) {
        int color;
        if (context instanceof EditIconActivity && packageName != null
                && packageName.equals(((EditIconActivity) context).packageName)) {
            color = ((EditIconActivity) context).currentColor;
        } else {
            color = JarvisManager.getInstance(context).getColor(packageName);
        }
        return color == -1 ? AppUtils.getAccentColor(context) : color;
    }

    /** Same as {@link #getAccentColor}: the accent that the app's JARVIS icon is built with. */
    public static int resolve(Context context, String packageName) {
        return getAccentColor(context, packageName);
    }

    /** Resumes a suspended collection: the value it was resumed with is its result. */
    public static Object resolve(Object scope, SuspendResultContinuation continuation) {
        return continuation.result;
    }

    /** True while no page manager is open, or it is already closing. */
    public static boolean isPageManagerCloseTransitioning() {
        Activity activity = pageManager == null ? null : pageManager.get();
        return activity == null || activity.isFinishing();
    }

    /** Closes the page manager if it is open. */
    public static void closePageManager() {
        Activity activity = pageManager == null ? null : pageManager.get();
        if (activity != null && !activity.isFinishing()) activity.finish();
        pageManager = null;
    }
}
