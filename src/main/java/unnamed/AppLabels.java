package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import zennotec.launcher.jarvis.MyApplication;

/**
 * The user's category labels of the categories page, kept in the app preferences
 * (MyApplication.getPrefs): a shown label per category key ("category_label_" + key) and the set
 * of keys that the user removed ("category_removed_keys"), and the rail order of the keys that
 * the user dragged into place ("category_order").
 */
public final class AppLabels {
    public static final String LABEL_PREFIX = "category_label_";
    public static final String REMOVED_KEYS = "category_removed_keys";
    public static final String ORDER = "category_order";

    private AppLabels() {
    }

    /** The label shown for a category key: the user's label if one is stored, else the key. */
    public static String getLabel(Context context, String key) {
        if (key == null) {
            return "";
        }
        return MyApplication.getPrefs(context).getString(LABEL_PREFIX + key, key);
    }

    /** Removes a category: drops its stored label and records the key as removed. */
    public static void removeLabel(Context context, String key) {
        if (key == null) {
            return;
        }
        SharedPreferences prefs = MyApplication.getPrefs(context);
        Set<String> removed = new HashSet<>(prefs.getStringSet(REMOVED_KEYS, new HashSet<>()));
        removed.add(key);
        prefs.edit().remove(LABEL_PREFIX + key).putStringSet(REMOVED_KEYS, removed).apply();
    }

    /** True once the user removed the category of that key. */
    public static boolean isRemoved(Context context, String key) {
        return key != null && MyApplication.getPrefs(context).getStringSet(REMOVED_KEYS, new HashSet<>()).contains(key);
    }

    /** Keeps the order of the category keys as the user arranged them on the rail. */
    public static void saveOrder(Context context, List<String> keys) {
        JSONArray array = new JSONArray();
        for (String key : keys) {
            array.put(key);
        }
        MyApplication.getPrefs(context).edit().putString(ORDER, array.toString()).apply();
    }

    /** The saved order of category keys (empty when the user never reordered). */
    public static List<String> getOrder(Context context) {
        List<String> keys = new ArrayList<>();
        String json = MyApplication.getPrefs(context).getString(ORDER, null);
        if (json != null) {
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    keys.add(array.getString(i));
                }
            } catch (JSONException ignored) {
                keys.clear();
            }
        }
        return keys;
    }
}
