package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import zennotec.launcher.jarvis.MyApplication;

/**
 * The home screen's page set: the pages of the pager in order (AppEntry2: id, name, state = page
 * type), the start page (activeName) and saved app lists. Listeners are held weakly
 * and told of every change on the main thread (UiTask 17).
 *
 * Page types (AppEntry2.state): 1 widgets page, 2 apps page, 3 HUD home page, 4 a grid page (removable;
 * MainPagerAdapter's type 0).
 */
public final class SettingsStore {
    public static final int PAGE_WIDGETS = 1;
    public static final int PAGE_APPS = 2;
    public static final int PAGE_HOME = 3;
    public static final int PAGE_CUSTOM = 4;

    private static final String KEY_PAGES = "settings_store_pages";
    private static final String KEY_START = "settings_store_start";
    private static final String KEY_LIST_PREFIX = "settings_store_list_";

    private static SettingsStore instance;

    /** The application context. */
    public final Object context;
    /** The pages in pager order (AppEntry2). */
    public final ArrayList<AppEntry2> entries = new ArrayList<>();
    /** WeakReference&lt;SettingsListener&gt; of each registered listener. */
    public final ArrayList<WeakReference<SettingsListener>> listeners = new ArrayList<>();
    /** The per-page item files (TokenFileStore), made on first use. */
    public Object fileStore;
    /** The id of the start page, or null for the HUD home page. */
    public String activeName;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private SettingsStore(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        load();
    }

    public static synchronized SettingsStore getInstance(Context context) {
        if (instance == null) instance = new SettingsStore(context);
        return instance;
    }

    private SharedPreferences prefs() {
        return MyApplication.getPrefs((Context) context);
    }

    private synchronized void load() {
        entries.clear();
        String json = prefs().getString(KEY_PAGES, null);
        if (json != null) {
            try {
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    entries.add(new AppEntry2(o.getString("id"), o.optString("name", ""), o.optInt("state", PAGE_CUSTOM)));
                }
            } catch (Exception e) {
                entries.clear();
            }
        }
        if (entries.isEmpty()) {
            entries.add(new AppEntry2("widgets", "Widgets", PAGE_WIDGETS));
            entries.add(new AppEntry2("home", "Home", PAGE_HOME));
            entries.add(new AppEntry2("page_1", "Home", PAGE_CUSTOM));
            entries.add(new AppEntry2("apps", "Apps", PAGE_APPS));
        }
        activeName = prefs().getString(KEY_START, null);
    }

    private synchronized void save() {
        JSONArray array = new JSONArray();
        try {
            for (AppEntry2 e : entries) {
                array.put(new JSONObject().put("id", e.id).put("name", e.name).put("state", e.state));
            }
        } catch (Exception ignored) {
        }
        prefs().edit().putString(KEY_PAGES, array.toString()).putString(KEY_START, activeName).apply();
    }

    public synchronized void addListener(SettingsListener listener) {
        listeners.add(new WeakReference<>(listener));
    }

    public synchronized void removeListener(SettingsListener listener) {
        for (int i = listeners.size() - 1; i >= 0; i--) {
            SettingsListener l = listeners.get(i).get();
            if (l == null || l == listener) listeners.remove(i);
        }
    }

    /** Saves the page set and tells the listeners on the main thread. */
    public final void notifyChanged() {
        save();
        mainHandler.post(new UiTask(17, this));
    }

    public synchronized int getPageCount() {
        return entries.size();
    }

    /** The pager type of the page at position (MainPagerAdapter: 0 grid, 1 widgets, 2 apps, 3 HUD). */
    public synchronized int getPageType(int position) {
        if (position < 0 || position >= entries.size()) return 0;
        int state = entries.get(position).state;
        return state == PAGE_CUSTOM ? 0 : state;
    }

    public synchronized String getPageId(int position) {
        return position < 0 || position >= entries.size() ? null : entries.get(position).id;
    }

    /** The page with that id, or null. */
    public synchronized AppEntry2 getPage(String id) {
        if (id == null) return null;
        for (AppEntry2 e : entries) {
            if (id.equals(e.id)) return e;
        }
        return null;
    }

    /** The pager position of the first page of that pager type, or -1. */
    public synchronized int indexOfPage(int type) {
        for (int i = 0; i < entries.size(); i++) {
            if (getPageType(i) == type) return i;
        }
        return -1;
    }

    /** The pager position to start on: the chosen start page, else the HUD home page, else 0. */
    public synchronized int getStartPage() {
        AppEntry2 start = getPage(activeName);
        if (start != null) return entries.indexOf(start);
        return Math.max(0, indexOfPage(PAGE_HOME));
    }

    /** Renames the page with that id; an unknown id changes nothing. */
    public synchronized void renameItem(String id, String name) {
        AppEntry2 page = getPage(id);
        if (page == null) return;
        page.name = name;
        notifyChanged();
    }

    /**
     * Adds a page of that kind (AppEntry2.state: PAGE_WIDGETS, PAGE_APPS, PAGE_HOME or PAGE_CUSTOM)
     * at the end of the pager under a new id, saves and tells the listeners. Returns the new page.
     */
    public synchronized AppEntry2 addPage(int state, String name) {
        String prefix = state == PAGE_WIDGETS ? "widgets_" : state == PAGE_APPS ? "apps_" : state == PAGE_HOME ? "home_" : "page_";
        int n = entries.size();
        while (getPage(prefix + n) != null) n++;
        AppEntry2 page = new AppEntry2(prefix + n, name, state);
        entries.add(page);
        notifyChanged();
        return page;
    }

    /** Removes the page with that id and its saved data; the last page is kept. */
    public synchronized void removePage(String id) {
        AppEntry2 page = getPage(id);
        if (page == null || entries.size() <= 1) return;
        entries.remove(page);
        if (fileStore == null) fileStore = new TokenFileStore((Context) context);
        unregister(id);
        ((TokenFileStore) fileStore).delete(id);
        if (id.equals(activeName)) activeName = null;
        notifyChanged();
    }

    /** Drops a removed page's saved data (its app list) and saves the page set. */
    public synchronized void unregister(String id) {
        prefs().edit().remove(KEY_LIST_PREFIX + id).apply();
        save();
    }

    /** Saves a list of apps (entries like "pkg" or "TAG_APP//pkg//cls") under key. */
    public final void saveAppList(String key, List<String> apps) {
        JSONArray array = new JSONArray();
        for (String s : apps) array.put(s);
        prefs().edit().putString(KEY_LIST_PREFIX + key, array.toString()).apply();
    }
}
