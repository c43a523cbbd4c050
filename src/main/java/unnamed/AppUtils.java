package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.os.UserHandle;
import android.os.UserManager;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.LruCache;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.RelativeCornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;

import org.json.JSONArray;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.NewBillingPage;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.settings.ReactorActivity;
import zennotec.launcher.jarvis.themes.tone.JarvisTone;
import zennotec.launcher.jarvis.themes.tone.JarvisTones;

/**
 * The launcher's shared helpers: theme colours (from the active tone, {@link JarvisTones}),
 * typeface, icon look and loading, home and weather settings, UI sounds and the premium state.
 * Settings live in {@link MyApplication#getPrefs}.
 */
public final class AppUtils {
    /** Preference that holds the id of the active tone. */
    public static final String TONE_KEY = "jarvis_tone";
    /** Preference that the billing flow sets once the prime purchase is acknowledged. */
    public static final String PRIME_KEY = "prime";

    // ---- Preference keys of the settings read here ----
    /** Font selection: "font_0" (system), "font_1" (bold), "font_2" (mono) or an asset path "fonts/x.ttf". */
    public static final String fontKey = "fontselected";
    /** Default font selection. */
    public static final String DEFAULT_FONT = "fonts/poppins.ttf";
    /** JSON array of per-app icon sources, "component//packPkg//drawableId", in the default preferences. */
    public static final String iconSourcesKey = "icon_sources";
    /** Global icon pack: "default_app", "jarvis_pack" or the package of an installed icon pack. */
    public static final String ICON_PACK_KEY = "icon_pack";
    public static final String DEFAULT_ICON_PACK = "default_app";
    /** JSON array of the package names hidden from the launcher. */
    public static final String HIDDEN_APPS_KEY = "hidden_apps";
    /** Whether the hidden-apps list shows names only (no icons). */
    public static final String INCOGNITO_KEY = "incognito_mode";
    /** Size of the home ring icons, percent of screen width (default 20). */
    public static final String ICON_SIZE_KEY = "icon_size";
    /** Scale of the home ring icons in percent (default 100). */
    public static final String ICON_SCALE_KEY = "icon_scale";
    /** Size of the centre (reactor) icon, percent of screen width, 25..50 (default 35). */
    public static final String HERO_SIZE_KEY = "center_icon_size";
    /** The centre icon, "TAG///NAME": TAG_JARVIS_LIVE///CORE_n, TAG_JARVIS_APP///JARVIS_n or TAG_JARVIS_GALLERY///path. */
    public static final String CENTER_ICON_KEY = "jarvis_icon_uri";
    /** Icon shape: "circle", "squircle", "rounded", "square" or "teardrop". */
    public static final String SHAPE_KEY = "adaptive_shape_string";
    /** Icon style: "normal" or "outline". */
    public static final String ICON_STYLE_KEY = "icon_style";
    public static final String FRAME_MODE_KEY = "frame_mode";
    public static final String TEXT_MODE_KEY = "text_mode";
    public static final String KEEP_ICON_COLORS_KEY = "keep_icon_colors";
    public static final String ICON_COLOR_KEY = "app_icons_color";
    public static final String LABEL_MODE_KEY = "label_mode";
    public static final String LABEL_STYLE_KEY = "label_style";
    public static final String WIDGET_BG_KEY = "widget_background_mode";
    public static final String HIDE_DRAWER_ICONS_KEY = "drawer_hide_icons";
    public static final String ROUND_ICONS_KEY = "drawer_round_icons";
    public static final String HOME_WIDGET_KEY = "home_widget_type";
    public static final String THEME_NAME_KEY = "theme_name";
    public static final String UI_SOUNDS_KEY = "ui_sounds_on";
    public static final String HAPTICS_KEY = "haptics_on";
    public static final String CELSIUS_KEY = "weather_celsius";
    public static final String CLOCK_12H_KEY = "clock_12_hour";
    public static final String CITY_KEY = "weather_city";
    public static final String COUNTRY_KEY = "weather_country";
    public static final String REGION_KEY = "weather_region";
    public static final String WEATHER_ICON_KEY = "weather_icon_url";
    public static final String WEATHER_TEMP_KEY = "weather_temp_text";
    public static final String PROFILE_IMAGE_KEY = "profile_image_path";
    /** Orbit background switch, in the "orbit_background_prefs" file. */
    public static final String ORBIT_BACKGROUND_KEY = "orbit_background_enabled";

    // ---- Slot tags: compared with ==, so they stay compile-time constants ----
    /** Marks an empty ring slot; stored as "TAG_EMPTY//TAG_EMPTY". */
    public static final String emptySlotTag = "TAG_EMPTY";
    /** Drop type of an empty slot being dragged: the same tag as an empty slot. */
    public static final String homeDragType = emptySlotTag;
    /** View tag of a folder slot at rest. */
    public static final String folderStillTag = "HOME_FOLDER_STILL_TAG";
    /** View tag of a folder slot while it is dragged. */
    public static final String folderDragTag = "HOME_FOLDER_DRAG_TAG";

    // ---- Shared state ----
    /** UI click sounds, loaded by MainActivity. */
    public static SoundPool soundPool;
    public static int[] soundIds;
    /** The rate-the-app dialog while it is up. */
    public static Dialog rateDialog;
    /** Set when the live-background screen should open on the next home resume. */
    public static boolean openLiveBackgroundPending;
    /** The ringer is silent or vibrate: UI sounds stay off. Set by the home page. */
    public static boolean isSilent;
    /** Loaded app icons by "pack|pkg/cls|user". */
    public static final LruCache<String, Drawable> iconCache = new LruCache<>(256);
    /** Thumbnails of synced icons. */
    public static final LruCache<String, Bitmap> thumbnailCache = new LruCache<>(64);
    /** Raised when the icon pack or the per-app icon sources change. */
    public static int iconPackVersion;
    /** The home grid must reload its icons on its next resume. */
    public static boolean pendingReload;
    /** Read by the reactor restore when it falls back to the default icon; nothing sets it. */
    public static boolean useDefaultIcon;
    /** Flags that some callers read but none act on. */
    public static boolean enabled, featureFlag, initialized, ready;

    private static final Map<String, Typeface> TYPEFACES = new HashMap<>();
    private static final Map<String, Map<String, String>> PACK_MAPS = new HashMap<>();

    private AppUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return MyApplication.getPrefs(context);
    }

    // =============================================================================================
    // Tone and colours
    // =============================================================================================

    public static JarvisTone getTone(Context context) {
        return JarvisTones.getById(prefs(context).getString(TONE_KEY, JarvisTones.DEFAULT_ID));
    }

    /** The tone bucket of the active tone: 0 Night, 1 Dawn, 2 Day (light). */
    public static int getSavedTone(Context context) {
        return getTone(context).tone;
    }

    /** Theme mode for colour choices: 0 Night, 1 Dawn, 2 Day (light surfaces, dark ink). */
    public static int getThemeMode(Context context) {
        return getTone(context).tone;
    }

    /** Whether the bars need dark icons: true for the light (Day) tones. */
    public static boolean isDarkTheme(Context context) {
        return getThemeMode(context) == 2;
    }

    public static int getAccentColor(Context context) {
        return getTone(context).accent;
    }

    public static int getHighlightColor(Context context) {
        return getTone(context).second;
    }

    public static int getTextColor(Context context) {
        return getTone(context).text;
    }

    /** The tone's base (prime) colour: rings, lines and HUD tints. */
    public static int getPrimaryColor(Context context) {
        return getTone(context).prime;
    }

    /** The tone's base colour, from which surfaces are blended. */
    public static int getBaseColor(Context context) {
        return getTone(context).prime;
    }

    /** The reactor's pulse colour: the one picked on the reactor screen, else the tone's. */
    public static int getPulseColor(Context context) {
        return prefs(context).getInt("reactor_pulse_color", getTone(context).pulse);
    }

    /** The reactor's arc colour: the one picked on the reactor screen, else the tone's base colour. */
    public static int getArcColor(Context context) {
        return prefs(context).getInt("reactor_arc_color", getPrimaryColor(context));
    }

    /** Ink for a theme mode: dark on Day, light otherwise. */
    public static int getBaseColor(int themeMode) {
        return themeMode == 2 ? 0xFF12161C : 0xFFF2F6FA;
    }

    /** Surface colour for a theme mode: near white on Day, near black otherwise. */
    public static int getContrastColor(int themeMode) {
        return themeMode == 2 ? 0xFFF4F6F9 : 0xFF0A0E14;
    }

    /** The colour dividers are blended toward: black on Day, white otherwise. */
    public static int getTintBase(int themeMode) {
        return themeMode == 2 ? Color.BLACK : Color.WHITE;
    }

    /** Style mode of the dialer key backgrounds: the theme mode. */
    public static int getBackgroundStyle(Context context) {
        return getThemeMode(context);
    }

    /** Style mode of the dialer key rings: the theme mode. */
    public static int getRingStyle(Context context) {
        return getThemeMode(context);
    }

    /** A style value limited to the three theme modes. */
    public static int getStyleMode(int style) {
        return style < 0 || style > 2 ? 0 : style;
    }

    /** Ring colour of a style mode. */
    public static int getStyleColor(int style) {
        return getStyleMode(style) == 2 ? 0xFF2A3240 : 0xFFB8C6D6;
    }

    public static int getDialogBackground(Context context) {
        return getThemeMode(context) == 2 ? 0xFFF4F6F9 : blendColor(0.12f, getPrimaryColor(context));
    }

    public static int getDialogTextColor(Context context) {
        return getThemeMode(context) == 2 ? 0xFF12161C : getTextColor(context);
    }

    public static int getDialogStrokeColor(Context context) {
        return withAlpha(getAccentColor(context), 0x66);
    }

    /** The default colour of tinted app icons: the accent. */
    public static int getDefaultIconColor(Context context) {
        return getAccentColor(context);
    }

    /** The stored icon colour, or the accent when none (0) is stored. */
    public static int resolveIconColor(Context context, int color) {
        return color == 0 ? getAccentColor(context) : color;
    }

    /** The colour with its alpha replaced by alpha (0..255). */
    public static int withAlpha(int color, int alpha) {
        return (alpha << 24) | (color & 0x00FFFFFF);
    }

    /** The colour with its alpha replaced by fraction (0..1) of full opacity. */
    public static int adjustAlpha(float fraction, int color) {
        int alpha = Math.round(Math.max(0f, Math.min(1f, fraction)) * 255);
        return withAlpha(color, alpha);
    }

    /** An opaque colour that is fraction (0..1) of the colour over black. */
    public static int blendColor(float fraction, int color) {
        float f = Math.max(0f, Math.min(1f, fraction));
        return Color.rgb(Math.round(Color.red(color) * f), Math.round(Color.green(color) * f),
                Math.round(Color.blue(color) * f));
    }

    /** The pulse colour of an accent: the accent a third of the way to white. */
    public static int pulseColor(int accent) {
        return Color.rgb(Color.red(accent) + (255 - Color.red(accent)) / 3,
                Color.green(accent) + (255 - Color.green(accent)) / 3,
                Color.blue(accent) + (255 - Color.blue(accent)) / 3);
    }

    /**
     * Makes the default tone current (unless a tone was already chosen) and stores the icon
     * colour; with notify, the home pages are told to restyle.
     */
    public static void setDefaultTheme(Context context, int iconColor, boolean notify) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (!prefs(context).contains(TONE_KEY)) editor.putString(TONE_KEY, JarvisTones.DEFAULT_ID);
        editor.putInt(ICON_COLOR_KEY, iconColor).putString(THEME_NAME_KEY, "default").apply();
        if (notify) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("main_activity_changes"));
        }
    }

    /** The name of the applied look: "default" for the built-in one. */
    public static String getThemeName(Context context) {
        return prefs(context).getString(THEME_NAME_KEY, "default");
    }

    // =============================================================================================
    // Typeface and text
    // =============================================================================================

    /** The user's font ("fontselected"); the condensed system face when it cannot be loaded. */
    public static Typeface getTypeface(Context context) {
        String key = prefs(context).getString(fontKey, DEFAULT_FONT);
        if (key == null || key.isEmpty()) key = DEFAULT_FONT;
        synchronized (TYPEFACES) {
            Typeface cached = TYPEFACES.get(key);
            if (cached != null) return cached;
            Typeface face;
            switch (key) {
                case "font_0": face = Typeface.DEFAULT; break;
                case "font_1": face = Typeface.DEFAULT_BOLD; break;
                case "font_2": face = Typeface.MONOSPACE; break;
                default:
                    try {
                        face = Typeface.createFromAsset(context.getAssets(), key);
                    } catch (RuntimeException e) {
                        face = Typeface.create("sans-serif-condensed", Typeface.NORMAL);
                    }
            }
            TYPEFACES.put(key, face);
            return face;
        }
    }

    /** Sets the user's font on a text view. */
    public static void applyTextStyle(Context context, TextView view) {
        if (view != null) view.setTypeface(getTypeface(context));
    }

    /** A soft glow of the colour around the text. */
    public static void applyTextGlow(TextView view, int color) {
        if (view == null) return;
        float radius = 8f * view.getResources().getDisplayMetrics().density;
        view.setShadowLayer(radius, 0f, 0f, withAlpha(color, 0xB0));
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static DisplayMetrics getMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    // =============================================================================================
    // Backgrounds
    // =============================================================================================

    private static GradientDrawable shape(int shape, int fill, int strokeDp, int strokeColor, Context context) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(shape);
        d.setColor(fill);
        if (strokeDp > 0) d.setStroke(dpToPx(context, strokeDp), strokeColor);
        return d;
    }

    /** Round background of the HUD's utility icons. */
    public static Drawable getUtilBackground(Context context) {
        return shape(GradientDrawable.OVAL, withAlpha(getPrimaryColor(context), 0x26), 1,
                withAlpha(getAccentColor(context), 0x99), context);
    }

    /** Pill background of the HUD text boxes. */
    public static Drawable getTextBackground(Context context) {
        GradientDrawable d = shape(GradientDrawable.RECTANGLE, withAlpha(getPrimaryColor(context), 0x1A), 1,
                withAlpha(getAccentColor(context), 0x80), context);
        d.setCornerRadius(dpToPx(context, 24));
        return d;
    }

    /** Ring slot background: a faint disc with a thin rim. */
    public static Drawable getSlotBackground(Context context) {
        return shape(GradientDrawable.OVAL, withAlpha(getPrimaryColor(context), 0x14), 1,
                withAlpha(getPrimaryColor(context), 0x66), context);
    }

    /** Frame drawn around ring icons in frame mode. */
    public static Drawable getFrameDrawable(Context context) {
        return shape(GradientDrawable.OVAL, Color.TRANSPARENT, 2, getAccentColor(context), context);
    }

    /** Rounded panel behind the dialer's fields. */
    public static Drawable getPanelBackground(Context context) {
        int mode = getThemeMode(context);
        GradientDrawable d = shape(GradientDrawable.RECTANGLE,
                withAlpha(getContrastColor(mode), mode == 2 ? 0xD8 : 0xB0), 1,
                withAlpha(getPrimaryColor(context), 0x66), context);
        d.setCornerRadius(dpToPx(context, 14));
        return d;
    }

    /**
     * The home root's background: a dark gradient of the tone when the orbit background is on,
     * otherwise transparent so the wallpaper shows.
     */
    public static Drawable getHomeBackground(Context context) {
        boolean orbit = context.getSharedPreferences("orbit_background_prefs", Context.MODE_PRIVATE)
                .getBoolean(ORBIT_BACKGROUND_KEY, false);
        if (!orbit) return new ColorDrawable(Color.TRANSPARENT);
        int base = getPrimaryColor(context);
        return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{blendColor(0.30f, base), blendColor(0.12f, base), Color.BLACK});
    }

    public static void setOrbitBackgroundEnabled(Context context, boolean enabled) {
        context.getSharedPreferences("orbit_background_prefs", Context.MODE_PRIVATE).edit()
                .putBoolean(ORBIT_BACKGROUND_KEY, enabled).apply();
    }

    /** Gives a dialog container the look of the theme: text colours, icon tints, dividers. */
    public static void styleDialog(ViewGroup root, int textColor, int secondaryColor, int dividerColor, int strokeColor) {
        if (root == null) return;
        Context context = root.getContext();
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(getDialogBackground(context));
        bg.setCornerRadius(dpToPx(context, 20));
        bg.setStroke(dpToPx(context, 1), strokeColor);
        root.setBackground(bg);
        styleChildren(root, textColor, secondaryColor, dividerColor);
    }

    private static void styleChildren(ViewGroup group, int textColor, int secondaryColor, int dividerColor) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) {
                TextView text = (TextView) child;
                // Titles (bold) take the full colour, other text the softer one.
                boolean bold = text.getTypeface() != null && text.getTypeface().isBold();
                text.setTextColor(bold ? textColor : secondaryColor);
            } else if (child instanceof ImageView) {
                // Only the icons of the action buttons are tinted, not the app's own icon.
                if (group.isClickable()) ((ImageView) child).setColorFilter(textColor);
            } else if (child instanceof ViewGroup) {
                styleChildren((ViewGroup) child, textColor, secondaryColor, dividerColor);
            } else if (child.getLayoutParams() != null && child.getLayoutParams().height > 0
                    && child.getLayoutParams().height <= dpToPx(child.getContext(), 2)) {
                child.setBackgroundColor(dividerColor);
            }
        }
    }

    // =============================================================================================
    // Home ring and centre icon
    // =============================================================================================

    /** Ring icon size, percent of screen width. */
    public static int getIconSize(Context context) {
        return prefs(context).getInt(ICON_SIZE_KEY, 20);
    }

    /** Ring icon scale factor (1 = 100 %). */
    public static float getIconScale(Context context) {
        return prefs(context).getInt(ICON_SCALE_KEY, 100) / 100f;
    }

    /** Centre icon size, percent of screen width, 25..50. */
    public static int getHeroSizePercent(Context context) {
        int v = prefs(context).getInt(HERO_SIZE_KEY, 35);
        return Math.max(25, Math.min(50, v));
    }

    public static boolean isFrameMode(Context context) {
        return prefs(context).getBoolean(FRAME_MODE_KEY, false);
    }

    /** Ring slots show app names instead of icons. */
    public static boolean isTextMode(Context context) {
        return prefs(context).getBoolean(TEXT_MODE_KEY, false);
    }

    /** Icons keep their own colours instead of being dimmed. */
    public static boolean keepIconColors(Context context) {
        return prefs(context).getBoolean(KEEP_ICON_COLORS_KEY, true);
    }

    public static String getIconStyle(Context context) {
        return prefs(context).getString(ICON_STYLE_KEY, "normal");
    }

    public static String getShapeStyle(Context context) {
        return prefs(context).getString(SHAPE_KEY, "circle");
    }

    public static int getLabelMode(Context context) {
        return prefs(context).getInt(LABEL_MODE_KEY, 0);
    }

    public static int getLabelStyle(Context context) {
        return prefs(context).getInt(LABEL_STYLE_KEY, 0);
    }

    /** Widget backgrounds: 0 translucent black, 1 the theme surface. */
    public static int getWidgetBackgroundMode(Context context) {
        return prefs(context).getInt(WIDGET_BG_KEY, 0);
    }

    /** Gives an icon view the chosen icon shape. */
    public static void applyIconShape(Context context, ImageView view) {
        if (!(view instanceof ShapeableImageView)) return;
        ShapeAppearanceModel.Builder b = ShapeAppearanceModel.builder();
        switch (getShapeStyle(context)) {
            case "square":
                b.setAllCorners(CornerFamily.ROUNDED, 0f);
                break;
            case "rounded":
                b.setAllCorners(CornerFamily.ROUNDED, 0f).setAllCornerSizes(new RelativeCornerSize(0.18f));
                break;
            case "squircle":
                b.setAllCorners(CornerFamily.ROUNDED, 0f).setAllCornerSizes(new RelativeCornerSize(0.32f));
                break;
            case "teardrop":
                b.setAllCorners(CornerFamily.ROUNDED, 0f).setAllCornerSizes(new RelativeCornerSize(0.5f))
                        .setBottomRightCornerSize(new RelativeCornerSize(0.12f));
                break;
            default:
                b.setAllCorners(CornerFamily.ROUNDED, 0f).setAllCornerSizes(new RelativeCornerSize(0.5f));
        }
        ((ShapeableImageView) view).setShapeAppearanceModel(b.build());
    }

    /** The outline style draws a thin accent rim around the icon. */
    public static void applyIconStyle(ShapeableImageView view) {
        if (view == null) return;
        Context context = view.getContext();
        if ("outline".equals(getIconStyle(context))) {
            int w = dpToPx(context, 2);
            view.setStrokeWidth(w);
            view.setStrokeColor(ColorStateList.valueOf(getAccentColor(context)));
            view.setPadding(w / 2, w / 2, w / 2, w / 2);
        } else {
            view.setStrokeWidth(0);
            view.setStrokeColor(null);
        }
    }

    /** Clears a recycled icon view: no image, filter or animation, full opacity. */
    public static void resetIcon(ImageView view) {
        if (view == null) return;
        view.animate().cancel();
        view.setImageDrawable(null);
        view.clearColorFilter();
        view.setAlpha(1f);
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setVisibility(View.VISIBLE);
    }

    /** Settles a slot before it is dragged: no pending press or animation. */
    public static void prepareDrag(Context context, View view) {
        if (view == null) return;
        view.setPressed(false);
        view.animate().cancel();
        view.clearAnimation();
    }

    /** The stored centre icon, "TAG///NAME". */
    public static String getCenterIconPath(Context context) {
        return prefs(context).getString(CENTER_ICON_KEY, "");
    }

    /** Whether the centre icon is one of the live reactor cores. */
    public static boolean isCenterIconCustom(Context context) {
        return getCenterIconPath(context).startsWith("TAG_JARVIS_LIVE///");
    }

    /** The live core number (1..7) of the centre icon; 1 when it is not a live core. */
    public static int getCenterIconIndex(Context context) {
        String path = getCenterIconPath(context);
        if (!path.startsWith("TAG_JARVIS_LIVE///")) return 1;
        try {
            return Integer.parseInt(path.substring(path.indexOf("///") + 3).replace("CORE_", "").trim());
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /** Stores the centre icon "tag///name"; the home page shows it on its next refresh. */
    public static void applyJarvisIcon(Context context, String tag, String name) {
        prefs(context).edit().putString(CENTER_ICON_KEY, tag + "///" + name).commit();
    }

    /**
     * The picture of a non-live centre icon: a base reactor (TAG_JARVIS_APP///JARVIS_n), a picked
     * image (TAG_JARVIS_GALLERY///path or uri), or the default reactor.
     */
    public static Bitmap getHeroBitmap(Context context) {
        String path = getCenterIconPath(context);
        String[] parts = path.split("///", 2);
        int[] icons = ReactorActivity.reactorIcons;
        int res = icons[7];
        if (parts.length == 2 && "TAG_JARVIS_GALLERY".equals(parts[0])) {
            Bitmap picked = decodeImage(context, parts[1]);
            if (picked != null) return picked;
        } else if (parts.length == 2 && "TAG_JARVIS_APP".equals(parts[0])) {
            try {
                int n = Integer.parseInt(parts[1].replace("JARVIS_", "").trim());
                if (n >= 1 && n <= icons.length) res = icons[n - 1];
            } catch (NumberFormatException ignored) {
            }
        }
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), res);
        return bitmap != null ? bitmap : drawableToBitmap(context.getResources().getDrawable(res, null), 256);
    }

    private static Bitmap decodeImage(Context context, String path) {
        try {
            if (path.startsWith("content:") || path.startsWith("file:")) {
                try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(path))) {
                    return in == null ? null : BitmapFactory.decodeStream(in);
                }
            }
            return BitmapFactory.decodeFile(path);
        } catch (Exception e) {
            return null;
        }
    }

    private static Bitmap drawableToBitmap(Drawable d, int fallbackSize) {
        if (d == null) return null;
        if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null) return ((BitmapDrawable) d).getBitmap();
        int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : fallbackSize;
        int h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : fallbackSize;
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        d.setBounds(0, 0, w, h);
        d.draw(c);
        return b;
    }

    /**
     * Whether a reactor is locked: the live cores past the first need prime; the base reactors
     * and the gallery are free.
     */
    public static boolean isLockedTile(Context context, String tag, String name) {
        if (!"TAG_JARVIS_LIVE".equals(tag)) return false;
        if (name == null || "CORE_1".equals(name)) return false;
        return !isPremium(context);
    }

    /** The personal monogram core can be configured when it is open to the user. */
    public static boolean isMonogramSupported(Context context) {
        return !isLockedTile(context, "TAG_JARVIS_LIVE", "CORE_7");
    }

    /** The picture of the monogram core. */
    public static Drawable getMonogramIcon(Context context) {
        return IconLoader.loadReactorDrawable(context, 7);
    }

    /** Brings the HUD back to its open layout after the pull-down panel closed. */
    public static void resetHud(Context context) {
        HomeFragment.setHudExpanded(true, true, null);
    }

    /** The home widget preset that is applied. */
    public static String getHomeWidget(Context context) {
        return prefs(context).getString(HOME_WIDGET_KEY, WidgetUpdater.DEFAULT_PRESET);
    }

    // =============================================================================================
    // Hidden apps and users
    // =============================================================================================

    /** Package names hidden from the launcher, in the order they were hidden. */
    public static ArrayList<String> getHiddenApps(Context context) {
        ArrayList<String> out = new ArrayList<>();
        String raw = prefs(context).getString(HIDDEN_APPS_KEY, "[]");
        try {
            JSONArray array = new JSONArray(raw);
            for (int i = 0; i < array.length(); i++) {
                String pkg = array.optString(i, null);
                if (pkg != null && !pkg.isEmpty() && !out.contains(pkg)) out.add(pkg);
            }
        } catch (Exception e) {
            Log.w("AppUtils", "bad hidden apps list", e);
        }
        return out;
    }

    /** MainActivity's request code for the device credential that a locked app asks for. */
    public static final int UNLOCK_APP_REQUEST = 1012;
    /** The launch of a locked app that waits for the device credential. */
    public static Runnable pendingUnlockLaunch;
    /** True while the confirmed launch runs, so that it is not asked for again. */
    public static boolean unlockConfirmed;

    /**
     * For an app in "locked_apps" on a device with a secure lock screen: asks for the device
     * credential over the home screen, keeps launch for a confirmed result and returns true.
     * Otherwise returns false and the caller opens the app at once.
     */
    public static boolean askToUnlock(Context context, String packageName, Runnable launch) {
        KeyguardManager keyguard = context.getSystemService(KeyguardManager.class);
        if (unlockConfirmed || MainActivity.instance == null || keyguard == null || !keyguard.isKeyguardSecure()
                || !new ListStore(context).getList("locked_apps").contains(packageName)) {
            return false;
        }
        pendingUnlockLaunch = launch;
        MainActivity.instance.startActivityForResult(keyguard.createConfirmDeviceCredentialIntent(null, null),
                UNLOCK_APP_REQUEST);
        return true;
    }

    /** The credential's result: confirmed, the waiting app opens; cancelled, it does not. */
    public static void onUnlockResult(int resultCode) {
        Runnable launch = pendingUnlockLaunch;
        pendingUnlockLaunch = null;
        if (launch == null || resultCode != Activity.RESULT_OK) return;
        unlockConfirmed = true;
        try {
            launch.run();
        } finally {
            unlockConfirmed = false;
        }
    }

    public static boolean isIncognitoMode(Context context) {
        return prefs(context).getBoolean(INCOGNITO_KEY, false);
    }

    /**
     * The user of a stored slot: a user serial number (as new entries store it) or the
     * "UserHandle{id}" text of older entries; null when no such user is on the device.
     */
    public static UserHandle parseUserHandle(Context context, String value) {
        if (value == null) return null;
        String s = value.trim();
        UserManager um = (UserManager) context.getSystemService(Context.USER_SERVICE);
        if (s.startsWith("UserHandle{")) {
            if (um != null) {
                for (UserHandle user : um.getUserProfiles()) {
                    if (user.toString().equals(s)) return user;
                }
            }
            return s.equals(Process.myUserHandle().toString()) ? Process.myUserHandle() : null;
        }
        try {
            long serial = Long.parseLong(s);
            return um != null ? um.getUserForSerialNumber(serial) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // =============================================================================================
    // App icons and icon packs
    // =============================================================================================

    /** The global icon pack. */
    public static String getIconPack(Context context) {
        String pack = prefs(context).getString(ICON_PACK_KEY, DEFAULT_ICON_PACK);
        return pack == null ? DEFAULT_ICON_PACK : pack;
    }

    /** Per-app icon sources, "component//packPkg//drawableId". */
    public static List<String> getSourceEntries(Context context) {
        List<String> out = new ArrayList<>();
        String raw = PreferenceManager.getDefaultSharedPreferences(context).getString(iconSourcesKey, "[]");
        try {
            JSONArray array = new JSONArray(raw);
            for (int i = 0; i < array.length(); i++) out.add(array.getString(i));
        } catch (Exception e) {
            Log.w("AppUtils", "bad icon sources", e);
        }
        return out;
    }

    /** Adds a per-app icon source entry. */
    public static void saveIconSource(Context context, String entry) {
        List<String> entries = getSourceEntries(context);
        entries.add(entry);
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(iconSourcesKey, new JSONArray(entries).toString()).apply();
        iconPackVersion++;
    }

    /** Forgets loaded icons, so the next load follows the current settings. */
    public static void clearCache(Context context) {
        iconCache.evictAll();
        synchronized (PACK_MAPS) {
            PACK_MAPS.clear();
        }
    }

    /** Reads the current icon pack's map ahead of a full icon load. */
    public static void prepareLaunchers(Context context) {
        String pack = getIconPack(context);
        if (isPackPackage(pack)) packMap(context, pack);
    }

    /** Drawer icons are hidden (labels only). */
    public static boolean shouldHideIcons(Context context) {
        return prefs(context).getBoolean(HIDE_DRAWER_ICONS_KEY, false);
    }

    public static boolean shouldRoundIcons(Context context) {
        return prefs(context).getBoolean(ROUND_ICONS_KEY, true);
    }

    /** Loads an app's icon into a view, honouring per-app sources and the icon pack. */
    public static void loadIcon(Context context, String pkg, String cls, String iconPack, ImageView view, UserHandle user) {
        if (view == null) return;
        Drawable icon = loadIcon(context, pkg, cls, iconPack, user);
        if (icon != null) view.setImageDrawable(icon);
    }

    /** The icon of an app's activity, honouring per-app sources and the icon pack. */
    public static Drawable loadIcon(Context context, String pkg, String cls, String iconPack) {
        return loadIcon(context, pkg, cls, iconPack, (UserHandle) null);
    }

    static Drawable loadIcon(Context context, String pkg, String cls, String iconPack, UserHandle user) {
        if (pkg == null) return null;
        String key = iconPack + "|" + pkg + "/" + cls + "|" + (user != null ? user.hashCode() : 0) + "|" + iconPackVersion;
        Drawable cached = iconCache.get(key);
        if (cached != null) return cached;
        Drawable icon = null;
        String component = pkg + "/" + cls;
        // A per-app source wins over the global pack.
        for (String entry : getSourceEntries(context)) {
            String[] parts = entry.split("//");
            // The icon editor stores the component as "ComponentInfo{pkg/cls}".
            if (parts.length >= 3 && (parts[0].equalsIgnoreCase("ComponentInfo{" + component + "}") || parts[0].equalsIgnoreCase(component) || parts[0].equalsIgnoreCase(pkg))) {
                if (!"__jarvis_default__".equals(parts[1])) {
                    try {
                        icon = packDrawable(context, parts[1], Integer.parseInt(parts[2]));
                    } catch (NumberFormatException ignored) {
                    }
                }
                if (icon == null) icon = defaultIcon(context, pkg, cls, user);
                break;
            }
        }
        if (icon == null && isPackPackage(iconPack) && cls != null) icon = packIcon(context, iconPack, pkg, cls);
        if (icon == null) {
            icon = defaultIcon(context, pkg, cls, user);
            // The built-in "jarvis_pack" draws each app as the icon editor's JARVIS source does.
            if ("jarvis_pack".equals(iconPack) && icon != null) icon = jarvisIcon(context, pkg, icon);
        }
        if (icon != null) iconCache.put(key, icon);
        return icon;
    }

    /** The app's JARVIS icon in its accent: its themed (monochrome) icon, else its icon in an accent ring. */
    private static Drawable jarvisIcon(Context context, String pkg, Drawable own) {
        int accent = IconSourceResolver.resolve(context, pkg);
        Bitmap themed = ViewFactory.hasThemedIcon(context, pkg) ? ViewFactory.getThemedIcon(context, accent, pkg) : null;
        return themed != null ? new BitmapDrawable(context.getResources(), themed) : IconRenderer.render(context, own, 108, accent, pkg);
    }

    /** Binds an app picker row's icon: a pack drawable by id when one is given. */
    public static void bindAppIcon(Context context, String pkg, String cls, String iconPack, ImageView view, int iconId) {
        if (view == null) return;
        Drawable icon = iconId != 0 && isPackPackage(iconPack) ? packDrawable(context, iconPack, iconId) : null;
        if (icon == null) icon = loadIcon(context, pkg, cls, iconPack, (UserHandle) null);
        view.setImageDrawable(icon);
    }

    /** The icon pack's icon for a package's launcher activity, or null when the pack has none. */
    public static Drawable getPackageIcon(Context context, String pkg) {
        String pack = getIconPack(context);
        if (!isPackPackage(pack)) return null;
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (launch == null || launch.getComponent() == null) return null;
        return packIcon(context, pack, pkg, launch.getComponent().getClassName());
    }

    /** The icon with a small clone badge in its lower right corner. */
    public static Drawable applyCloneBadge(Context context, Drawable icon) {
        if (icon == null) return null;
        GradientDrawable badge = shape(GradientDrawable.OVAL, getAccentColor(context), 1, Color.WHITE, context);
        int size = dpToPx(context, 12);
        badge.setSize(size, size);
        LayerDrawable layers = new LayerDrawable(new Drawable[]{icon, badge});
        layers.setLayerGravity(1, Gravity.BOTTOM | Gravity.END);
        layers.setLayerSize(1, size, size);
        return layers;
    }

    private static boolean isPackPackage(String pack) {
        return pack != null && !pack.isEmpty() && !DEFAULT_ICON_PACK.equals(pack) && !"jarvis_pack".equals(pack);
    }

    private static Drawable defaultIcon(Context context, String pkg, String cls, UserHandle user) {
        try {
            LauncherApps apps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
            if (apps != null && cls != null) {
                Intent intent = new Intent(Intent.ACTION_MAIN).setComponent(new ComponentName(pkg, cls));
                LauncherActivityInfo info = apps.resolveActivity(intent, user != null ? user : Process.myUserHandle());
                if (info != null) return info.getBadgedIcon(0);
            }
        } catch (Exception ignored) {
        }
        PackageManager pm = context.getPackageManager();
        try {
            if (cls != null) return pm.getActivityIcon(new ComponentName(pkg, cls));
        } catch (Exception ignored) {
        }
        try {
            return pm.getApplicationIcon(pkg);
        } catch (Exception e) {
            return null;
        }
    }

    private static Drawable packDrawable(Context context, String pack, int id) {
        if (id == 0) return null;
        try {
            Resources res = context.getPackageManager().getResourcesForApplication(pack);
            return res.getDrawable(id, null);
        } catch (Exception e) {
            return null;
        }
    }

    private static Drawable packIcon(Context context, String pack, String pkg, String cls) {
        String name = packMap(context, pack).get(pkg + "/" + cls);
        if (name == null) return null;
        try {
            Resources res = context.getPackageManager().getResourcesForApplication(pack);
            int id = res.getIdentifier(name, "drawable", pack);
            return id != 0 ? res.getDrawable(id, null) : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** The pack's appfilter: "pkg/cls" to drawable name, read once per pack. */
    private static Map<String, String> packMap(Context context, String pack) {
        synchronized (PACK_MAPS) {
            Map<String, String> map = PACK_MAPS.get(pack);
            if (map != null) return map;
            map = new HashMap<>();
            try {
                Resources res = context.getPackageManager().getResourcesForApplication(pack);
                int xmlId = res.getIdentifier("appfilter", "xml", pack);
                XmlPullParser parser;
                InputStream in = null;
                if (xmlId != 0) {
                    parser = res.getXml(xmlId);
                } else {
                    in = res.getAssets().open("appfilter.xml");
                    parser = XmlPullParserFactory.newInstance().newPullParser();
                    parser.setInput(in, "UTF-8");
                }
                try {
                    for (int ev = parser.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next()) {
                        if (ev != XmlPullParser.START_TAG || !"item".equals(parser.getName())) continue;
                        String comp = parser.getAttributeValue(null, "component");
                        String drawable = parser.getAttributeValue(null, "drawable");
                        // component="ComponentInfo{pkg/cls}"
                        if (comp == null || drawable == null || !comp.startsWith("ComponentInfo{")) continue;
                        String inner = comp.substring("ComponentInfo{".length(), comp.length() - 1);
                        int slash = inner.indexOf('/');
                        if (slash <= 0) continue;
                        String cp = inner.substring(0, slash), cc = inner.substring(slash + 1);
                        if (cc.startsWith(".")) cc = cp + cc;
                        map.put(cp + "/" + cc, drawable);
                    }
                } finally {
                    if (in != null) in.close();
                    if (parser instanceof XmlResourceParser) ((XmlResourceParser) parser).close();
                }
            } catch (Exception e) {
                Log.w("AppUtils", "icon pack " + pack + " unreadable", e);
            }
            PACK_MAPS.put(pack, map);
            return map;
        }
    }

    /** The assistant's profile picture: the image the user picked, if any. */
    public static void loadProfileImage(Context context, ShapeableImageView view) {
        if (view == null) return;
        String path = prefs(context).getString(PROFILE_IMAGE_KEY, null);
        if (path == null || path.isEmpty()) return;
        Bitmap bitmap = decodeImage(context, path);
        if (bitmap != null) view.setImageBitmap(bitmap);
    }

    // =============================================================================================
    // Feedback
    // =============================================================================================

    /** A tap: a short click sound (unless the ringer is silent or sounds are off) and a haptic tick. */
    public static void playFeedback(Context context, View view) {
        if (context == null) return;
        SharedPreferences p = prefs(context);
        if (!isSilent && p.getBoolean(UI_SOUNDS_KEY, true) && soundPool != null && soundIds != null && soundIds.length > 0) {
            int id = soundIds[0];
            if (id != 0) soundPool.play(id, 0.5f, 0.5f, 1, 0, 1f);
        }
        if (view != null && p.getBoolean(HAPTICS_KEY, true)) {
            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
    }

    /** A short vibration, as when a call is placed. */
    public static void vibrate(Context context) {
        if (!prefs(context).getBoolean(HAPTICS_KEY, true)) return;
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) return;
        if (Build.VERSION.SDK_INT >= 26) {
            vibrator.vibrate(VibrationEffect.createOneShot(30L, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(30L);
        }
    }

    /** The launcher's cross-fade after it starts one of its own screens. */
    public static void applyTransition(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    // =============================================================================================
    // Weather and clock
    // =============================================================================================

    /** Temperatures in Celsius; the default follows the locale (Fahrenheit in the US). */
    public static boolean isCelsius(Context context) {
        return prefs(context).getBoolean(CELSIUS_KEY, !Locale.US.getCountry().equals(Locale.getDefault().getCountry()));
    }

    /** 12-hour clock; the default follows the system setting. */
    public static boolean is12HourFormat(Context context) {
        return prefs(context).getBoolean(CLOCK_12H_KEY, !DateFormat.is24HourFormat(context));
    }

    public static String getCityName(Context context) {
        return prefs(context).getString(CITY_KEY, "");
    }

    /** The place to ask the weather for: the saved city, else the region, else "" (server decides). */
    public static String getCurrentLocation(Context context) {
        String city = getCityName(context);
        if (city != null && !city.isEmpty()) return city;
        String region = prefs(context).getString(REGION_KEY, "");
        return region == null ? "" : region;
    }

    public static void saveWeatherCity(Context context, String city) {
        prefs(context).edit().putString(CITY_KEY, city).apply();
    }

    public static void saveWeatherCountry(Context context, String country) {
        prefs(context).edit().putString(COUNTRY_KEY, country).apply();
    }

    public static void setWeatherRegion(Context context, String region) {
        prefs(context).edit().putString(REGION_KEY, region).apply();
    }

    public static void saveWeatherIconUrl(Context context, String url) {
        prefs(context).edit().putString(WEATHER_ICON_KEY, url).apply();
    }

    /** The last temperature as "value//unit", e.g. "21//°c". */
    public static void saveWeatherTemperature(Context context, String text) {
        prefs(context).edit().putString(WEATHER_TEMP_KEY, text).apply();
    }

    /** The panel's status line when no fresh weather came: the city and the time of the last update. */
    public static String getStatusText(Context context) {
        String city = getCityName(context);
        String time = prefs(context).getString("last_update_weather_time", "");
        if (city == null || city.isEmpty()) return context.getString(R.string.weather_status_unknown);
        return time == null || time.isEmpty() ? city : context.getString(R.string.weather_status_format, city, time);
    }

    // =============================================================================================
    // Premium
    // =============================================================================================

    /** Whether the prime purchase is owned. */
    public static boolean isPremium(Context context) {
        return prefs(context).getBoolean(PRIME_KEY, false);
    }

    /** Stores the prime state that the billing flow found (true only for the prime product). */
    public static void savePrime(Context context, boolean owned) {
        prefs(context).edit().putBoolean(PRIME_KEY, owned).apply();
    }

    /** Opens the prime purchase page. */
    public static void openPremiumPage(Context context) {
        Intent intent = new Intent(context, NewBillingPage.class);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Tells the user a feature needs prime and offers the purchase page. */
    public static void showPremiumDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.prime_dialog_title)
                .setMessage(R.string.prime_dialog_message)
                .setPositiveButton(R.string.prime_dialog_get, (dialog, which) -> openPremiumPage(activity))
                .setNegativeButton(R.string.prime_dialog_later, null)
                .show();
    }
}
