package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import zennotec.launcher.jarvis.MyApplication;

/**
 * The launcher's look and settings under a second name: most members answer as {@link AppUtils}
 * does; the rest are the few that only these callers use (text styling, haptics, the wallpaper
 * server's address, the live background's dim colour, adding an app to the home grid).
 */
public final class AppConstants {
    /** Read by callers before some jobs (a class-load flag); always true. */
    public static boolean enabled = true;
    /** Read before a download: true (downloads always go to the server that the setting names). */
    public static boolean useLocalServer = true;

    private AppConstants() {
    }

    public static Typeface getTypeface(Context context) {
        return AppUtils.getTypeface(context);
    }


    public static int getAccentColor(Context context) {
        return AppUtils.getAccentColor(context);
    }

    public static int getPrimaryColor(Context context) {
        return AppUtils.getPrimaryColor(context);
    }

    public static int withAlpha(int color, int alpha) {
        return AppUtils.withAlpha(color, alpha);
    }




    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static String getCityName(Context context) {
        return AppUtils.getCityName(context);
    }

    public static boolean is12HourFormat(Context context) {
        return AppUtils.is12HourFormat(context);
    }

    public static boolean isCelsius(Context context) {
        return AppUtils.isCelsius(context);
    }

    /** 0 for the dark look, 1 for the light look. */
    public static int getThemeMode(Context context) {
        return AppUtils.getThemeMode(context);
    }

    /** Id of the active custom theme, or "default" when none is active. */
    public static String getThemeId(Context context) {
        return MyApplication.getPrefs(context).getString("theme_id", "default");
    }

    /** Background of dialogs in the light look. */
    public static int getLightBackground(Context context) {
        return ColorUtils.blendARGB(Color.WHITE, AppUtils.getAccentColor(context), 0.06f);
    }

    /** Colour of the HUD's structure lines (rings, ticks): the accent, dimmed. */
    public static int getStructureColor(Context context) {
        return ColorUtils.blendARGB(AppUtils.getAccentColor(context), Color.BLACK, 0.35f);
    }

    /** Colour of HUD labels. */
    public static int getLabelColor(Context context) {
        return AppUtils.getTextColor(context);
    }

    /** The colour with its brightness scaled by {@code factor} (1 keeps it). */
    public static int adjustColor(float factor, int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] = Math.max(0f, Math.min(1f, hsv[2] * factor));
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    /** Gives a text view the launcher's font and text colour. */
    public static void styleText(Context context, TextView view) {
        if (view == null) return;
        AppUtils.applyTextStyle(context, view);
    }

    /** Gives a text view the launcher's font. */
    public static void applyFont(Context context, TextView view) {
        if (view != null) view.setTypeface(AppUtils.getTypeface(context));
    }

    /** A short haptic tap on the view. */
    public static void performHaptic(View view) {
        if (view != null) view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
    }

    /** The tap feedback: click sound (unless sounds are off) and haptic tick. */
    public static void playTapSound(Context context, View view) {
        AppUtils.playFeedback(context, view);
    }

    /** The HUD status line: battery level and the weather city. */
    public static String buildStatusText(Context context) {
        Intent battery = context.registerReceiver(null, new android.content.IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = battery == null ? -1 : battery.getIntExtra("level", -1);
        int scale = battery == null ? 100 : battery.getIntExtra("scale", 100);
        String city = getCityName(context);
        StringBuilder sb = new StringBuilder();
        if (level >= 0 && scale > 0) sb.append("PWR ").append(level * 100 / scale).append('%');
        if (city != null && !city.isEmpty()) {
            if (sb.length() > 0) sb.append(" \u00b7 ");
            sb.append(city.toUpperCase());
        }
        return sb.toString();
    }

    /** The home screen's widget preset ("home_widget_type"). */
    public static String getCurrentHomeWidget(Context context) {
        return AppUtils.getHomeWidget(context);
    }

    /**
     * The live background's dim overlay as "#AARRGGBB" (black with the dim level as alpha); 50 %
     * when none is stored, as the picker's slider shows.
     */
    public static String getSavedOverlayColor(Context context) {
        return MyApplication.getPrefs(context).getString("live_bg_overlay_color", "#80000000");
    }

    /** Stores the live background's dim level (0..100 %) as its overlay colour. */
    public static void saveOverlayColor(Context context, int percent) {
        int alpha = Math.round(Math.max(0, Math.min(100, percent)) * 255f / 100f);
        MyApplication.getPrefs(context).edit()
                .putString("live_bg_overlay_color", String.format("#%02X000000", alpha)).apply();
    }

    /**
     * The wallpaper server's base URL, ending in "/": one setting for every wallpaper download,
     * pointing at this machine unless the user sets another.
     */
    public static String getServerBaseUrl(Context context) {
        return AssistantActions.wallpaperBaseUrl(context);
    }

    /**
     * Puts an app into slot {@code position} of the home ring: the slot list is the JSON array
     * "home_array_new" of the default preferences, each app written as "TAG_APP//pkg//cls//user".
     * With {@code notify} the home page reloads its icons. Positions outside the list add nothing.
     */
    public static void addApp(Context context, String packageName, String className, String label,
                              boolean notify, int position) {
        android.content.SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(context);
        try {
            org.json.JSONArray slots = new org.json.JSONArray(prefs.getString("home_array_new", "[]"));
            if (position < 0 || position >= slots.length()) return;
            slots.put(position, "TAG_APP//" + packageName + "//" + className + "//"
                    + android.os.Process.myUserHandle().toString());
            prefs.edit().putString("home_array_new", slots.toString()).apply();
        } catch (org.json.JSONException e) {
            return;
        }
        if (notify) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("load_home_icons"));
        }
    }
}
