package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.Map;
import java.util.Set;

/** Helpers of the factory reset: what survives it, and how files and defaults are reset. */
public final class PrefsCleaner {
    /**
     * Keys of "Mypref" that a reset keeps: the purchase state (a reset never takes away or grants
     * prime) and the install facts.
     */
    public static final String[] PREF_KEYS = {AppUtils.PRIME_KEY, "prime_yearly", "install_date", "install_tracked"};
    /** Entries of the data folder that a reset keeps: the (already cleared) preferences and the native libraries. */
    public static final String[] KEEP_FILES = {"shared_prefs", "lib"};

    private PrefsCleaner() {
    }

    /** Writes the value of key from the old contents into the editor, with its own type. */
    public static void copyPref(Map all, SharedPreferences.Editor editor, String key) {
        Object value = all.get(key);
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>) value);
        }
    }

    /** Deletes a file, or a folder with everything in it. */
    public static void deleteFile(File file) {
        if (file.isDirectory()) {
            clearDir(file);
        }
        file.delete();
    }

    /** Deletes everything inside a folder and keeps the folder. */
    public static void clearDir(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteFile(child);
        }
    }

    /** Drops what the process still holds of the old state and seeds the defaults again. */
    public static void resetDefaults(Context context) {
        IconCache.iconCache.evictAll();
        IconCache.tintCache.evictAll();
        synchronized (JarvisManager.class) {
            JarvisManager.instance = null;
        }
        // The icon colour store seeds its default colours on creation.
        JarvisManager.getInstance(context);
    }
}
