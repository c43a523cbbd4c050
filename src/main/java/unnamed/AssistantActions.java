package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.settings.SettingsPage2;
import zennotec.launcher.jarvis.themes.tone.JarvisTone;
import zennotec.launcher.jarvis.themes.tone.JarvisTones;

/**
 * The device actions that the assistant can run: open an app, the flashlight, a random wallpaper, a
 * theme, settings, links, clock intents. Results go back to a ReplyCallback as a chip and/or a text.
 */
public final class AssistantActions {
    private static final String TAG = "AssistantActions";
    /** Preference: the server that serves the random wallpapers (this machine unless set). */
    public static final String WALLPAPER_BASE_URL_KEY = "assistant_wallpaper_base_url";
    public static final String DEFAULT_WALLPAPER_BASE_URL = "http://localhost:8080/";
    /** How many numbered wallpapers the server holds: wallpapers/1.jpg .. wallpapers/N.jpg. */
    public static final int WALLPAPER_COUNT = 50;

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Whether the assistant last turned the torch on. */
    public static boolean flashlightOn;

    private static final Random random = new Random();

    private AssistantActions() {
    }

    /**
     * The installed app that best matches a spoken name or a package name: an exact label (ignoring
     * case), then a label that starts with it, then one that contains it; null if none.
     */
    public static AppEntry findApp(String query) {
        if (query == null) return null;
        String q = query.trim().toLowerCase(Locale.ROOT);
        if (q.isEmpty() || AppRegistry.installedApps == null) return null;
        AppEntry starts = null, contains = null;
        for (Object o : new ArrayList<>(AppRegistry.installedApps)) {
            AppEntry e = (AppEntry) o;
            if (e == null || e.packageName == null) continue;
            String label = e.label == null ? "" : e.label.toLowerCase(Locale.ROOT);
            if (label.equals(q) || e.packageName.equalsIgnoreCase(q)) return e;
            if (starts == null && label.startsWith(q)) starts = e;
            if (contains == null && !label.isEmpty() && label.contains(q)) contains = e;
        }
        return starts != null ? starts : contains;
    }

    /** Turns the back camera's torch on or off; false when the device has none or it failed. */
    public static boolean setFlashlight(Context context, boolean on) {
        try {
            CameraManager cm = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            if (cm == null) return false;
            for (String id : cm.getCameraIdList()) {
                Boolean flash = cm.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (Boolean.TRUE.equals(flash)) {
                    cm.setTorchMode(id, on);
                    flashlightOn = on;
                    return true;
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "torch failed", e);
        }
        return false;
    }

    /** The wallpaper server's base URL, ending in "/". */
    public static String wallpaperBaseUrl(Context context) {
        String url = MyApplication.getPrefs(context).getString(WALLPAPER_BASE_URL_KEY, DEFAULT_WALLPAPER_BASE_URL);
        if (url == null || url.trim().isEmpty()) url = DEFAULT_WALLPAPER_BASE_URL;
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * Downloads a random wallpaper, fits it to the screen and sets it (BackgroundTask 0, off the main
     * thread); the outcome is posted to cb.
     */
    public static void changeWallpaper(ReplyCallback cb, Context context) {
        String name = "wallpapers/" + (1 + random.nextInt(WALLPAPER_COUNT)) + ".jpg";
        new Thread(new BackgroundTask(context, name, cb, 0), "assistant-wallpaper").start();
    }

    /** Applies a random tone that the user may use (free tones, or all of them for premium users). */
    public static void applyRandomTheme(Context context, Object unused) {
        List<JarvisTone> open = unlockedTones(context);
        if (open.isEmpty()) return;
        applyTone(context, open.get(random.nextInt(open.size())));
    }

    /**
     * Applies the usable tone whose accent is nearest to color ("#RRGGBB" or a colour name); a
     * random one when color is null or unreadable.
     */
    public static void applyThemeColor(Activity activity, String color) {
        int target;
        try {
            target = android.graphics.Color.parseColor(color.trim().toLowerCase(Locale.ROOT).replace(" ", ""));
        } catch (Exception e) {
            applyRandomTheme(activity, null);
            return;
        }
        JarvisTone best = null;
        long bestDistance = Long.MAX_VALUE;
        for (JarvisTone t : unlockedTones(activity)) {
            long dr = ((t.accent >> 16) & 0xFF) - ((target >> 16) & 0xFF);
            long dg = ((t.accent >> 8) & 0xFF) - ((target >> 8) & 0xFF);
            long db = (t.accent & 0xFF) - (target & 0xFF);
            long d = dr * dr + dg * dg + db * db;
            if (d < bestDistance) {
                bestDistance = d;
                best = t;
            }
        }
        if (best != null) applyTone(activity, best);
    }

    private static List<JarvisTone> unlockedTones(Context context) {
        List<JarvisTone> open = new ArrayList<>();
        for (JarvisTone t : JarvisTones.all()) {
            if (!JarvisTones.isLocked(context, t)) open.add(t);
        }
        return open;
    }

    private static void applyTone(Context context, JarvisTone tone) {
        MyApplication.getPrefs(context).edit().putString(AppUtils.TONE_KEY, tone.id).apply();
        // The home screen recolours on this broadcast (MainActivity.refreshHomeTheme).
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context)
                .sendBroadcast(new Intent("main_activity_changes"));
        Log.i(TAG, "tone applied: " + tone.id);
    }

    /** Reports an action's outcome on the main thread; with neither chip nor text, a bare failure chip. */
    public static void report(AssistantBrainCallback cb, String chip, String text) {
        if (chip == null && text == null) chip = "ACTION FAILED";
        cb.onReply(chip, text);
    }

    /** Reports an outcome from a background thread: BackgroundTask 1 delivers it on the main thread. */
    public static void postResult(ReplyCallback cb, String chip, String text) {
        mainHandler.post(new BackgroundTask(cb, chip, text));
    }

    /** The string under key, def when the object or the key is missing or the value is empty. */
    public static String optString(JSONObject params, String key, String def) {
        if (params == null) return def;
        String v = params.optString(key, "");
        return v == null || v.isEmpty() || v.equals("null") ? def : v;
    }

    /** Opens the launcher's settings ("launcher") or a system settings page by name. */
    public static void openSettings(Context context, String target) {
        String t = target == null ? "launcher" : target.trim().toLowerCase(Locale.ROOT);
        Intent intent;
        switch (t) {
            case "launcher":
                intent = new Intent(context, SettingsPage2.class);
                break;
            case "wifi":
                intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                break;
            case "bluetooth":
                intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                break;
            case "display":
                intent = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
                break;
            case "sound":
                intent = new Intent(Settings.ACTION_SOUND_SETTINGS);
                break;
            case "battery":
                intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                break;
            case "location":
                intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                break;
            case "apps":
                intent = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
                break;
            default:
                intent = new Intent(Settings.ACTION_SETTINGS);
                break;
        }
        if (!tryStart(context, intent)) tryStart(context, new Intent(Settings.ACTION_SETTINGS));
    }

    /** Opens a web link; a bare host gets "https://". */
    public static void openUrl(Context context, String url) {
        if (url == null || url.trim().isEmpty()) return;
        String u = url.trim();
        if (!u.contains("://")) u = "https://" + u;
        tryStart(context, new Intent(Intent.ACTION_VIEW, Uri.parse(u)));
    }

    /** Starts the intent; false when no app handles it. */
    public static boolean tryStart(Context context, Intent intent) {
        try {
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            Log.w(TAG, "no app for " + intent.getAction());
            return false;
        }
    }

    /** A duration for a chip: 90 gives "1 MIN 30 S", 3600 gives "1 H". */
    public static String formatDuration(int seconds) {
        int h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        StringBuilder sb = new StringBuilder();
        if (h > 0) sb.append(h).append(" H");
        if (m > 0) sb.append(sb.length() > 0 ? " " : "").append(m).append(" MIN");
        if (s > 0 || sb.length() == 0) sb.append(sb.length() > 0 ? " " : "").append(s).append(" S");
        return sb.toString();
    }
}
