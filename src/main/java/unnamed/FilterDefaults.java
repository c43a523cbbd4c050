package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The saved filter choice of one wallpaper kind, in the "Mypref" preferences: LIVE for the video
 * live wallpaper (the engine calls it DEFAULT), PARALLAX for the 3D wallpaper (its preview calls
 * it INSTANCE). value is the key prefix; the keys are value + "_type" and value + "_strength".
 */
public enum FilterDefaults {
    LIVE("live_wallpaper_filter"),
    PARALLAX("parallax_wallpaper_filter");

    public static final FilterDefaults DEFAULT = LIVE;
    public static final FilterDefaults INSTANCE = PARALLAX;

    /** Strength used until the user picks one. */
    public static final int DEFAULT_STRENGTH = 50;

    public final String value;

    FilterDefaults(String value) {
        this.value = value;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("Mypref", 0);
    }

    public final int getFilter(Context context) {
        return prefs(context).getInt(value + "_type", 0);
    }

    public final int getStrength(Context context) {
        return prefs(context).getInt(value + "_strength", DEFAULT_STRENGTH);
    }

    public final WallpaperParams load(Context context) {
        return new WallpaperParams(getFilter(context), getStrength(context));
    }

    /** The saved params; context is the screen that shows them. */
    public final WallpaperParams paramsFor(Object context) {
        return load((Context) context);
    }

    /** Saves a new filter type and strength; context is the screen where they were chosen. */
    public final void applyTo(Object context, int filterType, int strength) {
        prefs((Context) context).edit().putInt(value + "_type", filterType).putInt(value + "_strength", strength).apply();
    }
}
