package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists of strings kept in the default SharedPreferences, each as a JSON array string under its
 * key: the home ring ("home_array_new") and each folder's contents (under the folder's name).
 */
public final class ListStore {

    public final SharedPreferences prefs;

    public ListStore(Context context) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** The stored list, or an empty one when the key is missing or unreadable. */
    public final ArrayList<String> getList(String key) {
        ArrayList<String> list = new ArrayList<>();
        String json = prefs.getString(key, null);
        if (json == null || json.isEmpty()) return list;
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) list.add(array.optString(i, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public final void putList(String key, ArrayList<String> list) {
        JSONArray array = new JSONArray();
        if (list != null) for (String s : list) array.put(s);
        prefs.edit().putString(key, array.toString()).apply();
    }

    /** Stores a folder's contents under its name; items are written as their strings. */
    public final void putFolder(String name, List<?> items) {
        ArrayList<String> list = new ArrayList<>();
        if (items != null) for (Object o : items) list.add(String.valueOf(o));
        putList(name, list);
    }
}
