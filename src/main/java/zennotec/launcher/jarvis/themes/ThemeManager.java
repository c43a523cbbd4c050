package zennotec.launcher.jarvis.themes;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import unnamed.AppUtils;
import unnamed.HomeFragment;
import unnamed.UiTaskRunner;
import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.dialer.HeroDialerView;
import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;

/**
 * Holds the custom theme: whether one is active (preference "custom_theme_active") and its
 * description (preference "custom_theme_json", see Theme.fromJson). Applies its images to the
 * home page and the dialer, and tells listeners when the stored theme has changed.
 */
public class ThemeManager {

    public static final String KEY_ACTIVE = "custom_theme_active";
    public static final String KEY_JSON = "custom_theme_json";
    /** Setting: the theme server's base URL (catalogue and theme images). */
    public static final String KEY_BASE_URL = "themes_base_url";
    public static final String DEFAULT_BASE_URL = "http://localhost:8080/";

    /** Told when the stored custom theme changes. */
    public interface ThemeChangeListener {
        void onThemeChanged(Theme theme);
    }

    /** Receives the list of themes that a load delivered. */
    public interface ThemeCallback {
        void onThemesLoaded(List themes);
    }

    private static ThemeManager instance;

    public final Context context;
    public final ArrayList<ThemeChangeListener> listeners = new ArrayList<>();
    public Theme currentTheme;
    public String currentJson;

    private ThemeManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ThemeManager getInstance(Context context) {
        if (instance == null) instance = new ThemeManager(context);
        return instance;
    }

    public static void deliverThemes(ThemeCallback callback, List themes) {
        if (callback != null) callback.onThemesLoaded(themes);
    }

    public final SharedPreferences prefs() {
        return MyApplication.getPrefs(context);
    }

    public final void addThemeChangeListener(ThemeChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public final void removeThemeChangeListener(ThemeChangeListener listener) {
        listeners.remove(listener);
    }

    /** True when a custom theme is switched on and stored. */
    public final boolean isCustomThemeActive() {
        return prefs().getBoolean(KEY_ACTIVE, false) && prefs().getString(KEY_JSON, null) != null;
    }

    /**
     * The stored custom theme, or an empty one (all paths null). When the stored theme differs
     * from the one read last (on the first read, from the built-in look), the listeners are told.
     */
    public final Theme getCurrentTheme() {
        String json = prefs().getString(KEY_JSON, null);
        if (currentTheme != null && (json == null ? currentJson == null : json.equals(currentJson))) {
            return currentTheme;
        }
        Theme theme = new Theme();
        if (json != null) {
            try {
                theme = Theme.fromJson(new JSONObject(json));
            } catch (Exception e) {
                theme = new Theme();
            }
        }
        boolean changed = currentTheme != null || json != null;
        currentTheme = theme;
        currentJson = json;
        if (changed) {
            for (ThemeChangeListener l : new ArrayList<>(listeners)) l.onThemeChanged(theme);
        }
        return theme;
    }

    /** Puts the theme's home images on the HUD home page. */
    public final void applyTheme(HomeFragment fragment, View view) {
        Theme.ThemeAssets a = getCurrentTheme().assets;
        Context ctx = fragment.context != null ? fragment.context : context;
        if (a.homeCenterIcon != null && HomeFragment.jarvisIcon != null) {
            loadImage(ctx, a.homeCenterIcon, HomeFragment.jarvisIcon);
        }
        if (a.homeFlashlightIcon != null && fragment.flashLightIcon != null) {
            loadImage(ctx, a.homeFlashlightIcon, fragment.flashLightIcon);
        }
        if (a.homeDialerIcon != null && fragment.dialerIcon != null) {
            loadImage(ctx, a.homeDialerIcon, fragment.dialerIcon);
        }
        if (a.homeNewsIcon != null && fragment.newsIcon != null) {
            loadImage(ctx, a.homeNewsIcon, fragment.newsIcon);
        }
        if (a.homeSettingsIcon != null && HomeFragment.settingsIcon2 != null) {
            loadImage(ctx, a.homeSettingsIcon, HomeFragment.settingsIcon2);
        }
    }

    /** Puts the theme's dialer images (photo, key texture, call, SIM and contacts icons) on the dialer. */
    public final void applyTheme(HeroDialerView dialer) {
        Theme.ThemeAssets a = isCustomThemeActive() ? getCurrentTheme().assets : new Theme.ThemeAssets();
        dialer.setCustomImages(a.dialerPhoto, a.dialerKeyBg, a.dialerCallIcon, a.dialerSimIcon, a.dialerContactsIcon);
    }

    /** Custom theme of a grid home page: the header takes the theme's main background image. */
    public final void applyTheme(JarvisHomeFragment fragment) {
        Theme.ThemeAssets a = getCurrentTheme().assets;
        if (fragment.topLineView != null) fragment.topLineView.setBackgroundColor(0);
        if (fragment.homePageHeaderView != null && a.widgetLegacyMainBg != null) {
            loadImageToBackground(context, a.widgetLegacyMainBg, fragment.homePageHeaderView);
        }
    }

    /** The theme server's base URL, ending in "/". */
    public final String baseUrl() {
        String url = prefs().getString(KEY_BASE_URL, DEFAULT_BASE_URL);
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * Loads the theme catalogue (base URL + "themes/catalog.json", a JSON array of themes) off the
     * main thread and hands the list, empty when the load fails, to callback on the main thread.
     */
    public final void loadThemes(ThemeCallback callback) {
        new Thread(() -> {
            List<JarvisTheme> themes = new ArrayList<>();
            try {
                JarvisTheme[] read = new Gson().fromJson(new String(fetch(baseUrl() + "themes/catalog.json"),
                        StandardCharsets.UTF_8), JarvisTheme[].class);
                if (read != null) themes.addAll(Arrays.asList(read));
            } catch (Exception e) {
                Log.w("ThemeManager", "theme catalogue not loaded", e);
            }
            new Handler(Looper.getMainLooper()).post(new UiTaskRunner(callback, 25, themes));
        }, "theme-catalogue").start();
    }

    /**
     * Downloads the theme's images (JarvisTheme.assets: asset name to address, relative to the base
     * URL unless absolute) into files/themes/ID and returns the custom theme JSON that names them.
     * Runs off the main thread.
     */
    public final JSONObject download(JarvisTheme theme) throws IOException, JSONException {
        File dir = new File(context.getFilesDir(), "themes/" + theme.id.replaceAll("[^A-Za-z0-9_-]", "_"));
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        JSONObject assets = new JSONObject();
        if (theme.assets != null) {
            for (Map.Entry<String, String> e : theme.assets.entrySet()) {
                String url = e.getValue().contains("://") ? e.getValue() : baseUrl() + e.getValue();
                File file = new File(dir, e.getKey().replaceAll("[^A-Za-z0-9_-]", "_") + ".png");
                try (OutputStream out = new FileOutputStream(file)) {
                    out.write(fetch(url));
                }
                assets.put(e.getKey(), file.getAbsolutePath());
            }
        }
        return new JSONObject().put("id", theme.id).put("name", theme.name).put("assets", assets);
    }

    /** Makes json the active custom theme (main thread): stores it, tells the listeners and the home screen. */
    public final void applyCustomTheme(JSONObject json) {
        prefs().edit().putString(KEY_JSON, json.toString()).putBoolean(KEY_ACTIVE, true)
                .putString(AppUtils.THEME_NAME_KEY, json.optString("id", "custom")).apply();
        getCurrentTheme();
        LocalBroadcastManager.getInstance(context).sendBroadcast(new android.content.Intent("main_activity_changes"));
    }

    private static byte[] fetch(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
            }
            try (InputStream in = conn.getInputStream()) {
                java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                return out.toByteArray();
            }
        } finally {
            conn.disconnect();
        }
    }

    /** Decodes an image file, or null when the path is empty or unreadable. */
    public static Bitmap decode(String path) {
        if (path == null || path.isEmpty() || !new File(path).canRead()) return null;
        try {
            return BitmapFactory.decodeFile(path);
        } catch (Throwable t) {
            return null;
        }
    }

    public static void loadImage(Context context, String path, ImageView view) {
        if (view == null) return;
        Bitmap bitmap = decode(path);
        if (bitmap != null) view.setImageBitmap(bitmap);
    }

    /**
     * Loads the file into the view, or the placeholder resource when it cannot be read. With
     * clearTint the view's colour filter is removed, since the image carries its own colours.
     */
    public static void loadImage(Context context, String path, ImageView view, int placeholder, boolean clearTint) {
        if (view == null) return;
        Bitmap bitmap = decode(path);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
            if (clearTint) view.setColorFilter(null);
        } else if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
    }

    public static void loadImageToBackground(Context context, String path, View view) {
        if (view == null) return;
        Bitmap bitmap = decode(path);
        if (bitmap != null) view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
    }
}
