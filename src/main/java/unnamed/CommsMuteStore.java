/*
 * Keeps the muted package names as one string set in the "Mypref" preferences, read fresh on every
 * call.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/** Packages whose notifications the comms widget keeps quiet ("comms_muted" in Mypref). */
public final class CommsMuteStore {
    private static final String KEY = "comms_muted";

    private CommsMuteStore() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("Mypref", 0);
    }

    public static Set getMuted(Context context) {
        return new HashSet<>(prefs(context).getStringSet(KEY, new HashSet<>()));
    }

    public static void setMuted(Context context, String packageName, boolean muted) {
        // Copied before changing, since the set from getStringSet must not be modified in place;
        // muting a package twice or unmuting one not muted leaves the set as it was.
        Set<String> set = new HashSet<>(prefs(context).getStringSet(KEY, new HashSet<>()));
        if (muted) {
            set.add(packageName);
        } else {
            set.remove(packageName);
        }
        prefs(context).edit().putStringSet(KEY, set).apply();
    }
}
