package zennotec.launcher.jarvis.themes.tone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import zennotec.launcher.jarvis.MyApplication;
import unnamed.AppUtils;

/**
 * "Try before apply" of a tone theme. Beginning a preview stores the tone in use and applies the
 * candidate; commit keeps the candidate, revert puts the stored tone back. The state lives in the
 * preferences, so a preview left open when the process died is reverted on the next start.
 */
public final class ThemePreviewSession {
    public static final String KEY_ACTIVE = "tone_preview_active";
    public static final String KEY_SAVED = "tone_preview_saved_id";
    public static final String KEY_CANDIDATE = "tone_preview_candidate";
    public static final String KEY_CUSTOM = "tone_preview_custom";

    /** Set when a preview was begun in this process. */
    public static boolean begunInProcess;

    private ThemePreviewSession() {
    }

    private static SharedPreferences prefs(Context context) {
        return MyApplication.getPrefs(context);
    }

    /**
     * Starts (or moves) the preview to pending. Returns true when a preview was already running,
     * so the caller restarts the home task to show the new tone everywhere.
     */
    public static boolean begin(Activity activity, JarvisTone pending) {
        SharedPreferences prefs = prefs(activity);
        boolean alreadyActive = prefs.getBoolean(KEY_ACTIVE, false);
        SharedPreferences.Editor editor = prefs.edit();
        if (!alreadyActive) {
            editor.putString(KEY_SAVED, AppUtils.getTone(activity).id);
        }
        editor.putBoolean(KEY_ACTIVE, true)
                .putBoolean(KEY_CUSTOM, false)
                .putString(KEY_CANDIDATE, pending.id)
                .putString(AppUtils.TONE_KEY, pending.id)
                .apply();
        begunInProcess = true;
        return alreadyActive;
    }

    public static boolean isActive(Context context) {
        return context != null && prefs(context).getBoolean(KEY_ACTIVE, false);
    }

    /** True when the preview belongs to a custom (studio) theme, which the bar does not revert. */
    public static boolean isCustom(Context context) {
        return isActive(context) && prefs(context).getBoolean(KEY_CUSTOM, false);
    }

    /** The tone being previewed, or null when no preview runs. */
    public static JarvisTone previewing(Context context) {
        if (!isActive(context)) {
            return null;
        }
        String id = prefs(context).getString(KEY_CANDIDATE, null);
        return id == null ? null : JarvisTones.getById(id);
    }

    /** Keeps the previewed tone and ends the preview. */
    public static void commit(Context context) {
        clear(context);
        notifyHome(context);
    }

    /** Puts the tone from before the preview back and ends the preview. */
    public static void revert(Context context) {
        SharedPreferences prefs = prefs(context);
        String saved = prefs.getString(KEY_SAVED, null);
        if (saved != null) {
            prefs.edit().putString(AppUtils.TONE_KEY, saved).apply();
        }
        clear(context);
        notifyHome(context);
    }

    /** Reverts a preview that a previous process left open. */
    public static void restoreIfStranded(Activity activity) {
        if (!begunInProcess && isActive(activity)) {
            revert(activity);
        }
    }

    private static void clear(Context context) {
        prefs(context).edit().remove(KEY_ACTIVE).remove(KEY_SAVED).remove(KEY_CANDIDATE).remove(KEY_CUSTOM).apply();
        begunInProcess = false;
    }

    private static void notifyHome(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("main_activity_changes"));
    }
}
