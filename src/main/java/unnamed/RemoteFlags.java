package unnamed;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;
import java.util.Map;

import zennotec.launcher.jarvis.R;

/**
 * The assistant's remote switches (Remote Config): the kill-switch {@code assistant_enabled}, the
 * daily limits and the offline notice. The defaults below apply until a fetched value replaces them.
 */
public final class RemoteFlags {
    private static final String TAG = "AssistantRC";
    private static boolean defaultsSet;

    private RemoteFlags() {
    }

    /** The Remote Config instance with the assistant's defaults set, or null when it is unavailable. */
    public static synchronized FirebaseRemoteConfig config() {
        try {
            FirebaseRemoteConfig rc = FirebaseRemoteConfig.getInstance();
            if (!defaultsSet) {
                Map<String, Object> defaults = new HashMap<>();
                defaults.put("assistant_enabled", true);
                defaults.put("assistant_free_daily_limit", 10L);
                defaults.put("assistant_prime_daily_limit", 100L);
                defaults.put("assistant_notice_message", "");
                rc.setDefaultsAsync(defaults);
                defaultsSet = true;
            }
            return rc;
        } catch (Throwable t) {
            Log.w(TAG, "remote config unavailable", t);
            return null;
        }
    }

    /** The integer value of key; def when there is no config or the value is not positive. */
    public static int intValue(int def, String key) {
        FirebaseRemoteConfig rc = config();
        if (rc == null) return def;
        long v = rc.getLong(key);
        return v > 0 && v <= Integer.MAX_VALUE ? (int) v : def;
    }

    /** The remote kill-switch; the assistant is on when there is no config. */
    public static boolean isAssistantEnabled() {
        FirebaseRemoteConfig rc = config();
        return rc == null || rc.getBoolean("assistant_enabled");
    }

    /** Asks for fresh values on an event of the assistant screen (e.g. "open"). */
    public static void onEvent(FirebaseRemoteConfig rc, String reason) {
        rc.fetchAndActivate().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                Log.i(TAG, "fetch(" + reason + ") ok, activated=" + task.getResult()
                        + " enabled=" + rc.getBoolean("assistant_enabled"));
            } else {
                Log.w(TAG, "fetch(" + reason + ") failed", task.getException());
            }
        });
    }

    /** Typed input while the assistant is switched off: it is not sent; the user is told why. */
    public static void handleOffline(Activity activity) {
        Toast.makeText(activity, R.string.as_offline_message, Toast.LENGTH_SHORT).show();
    }
}
