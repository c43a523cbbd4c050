package unnamed;

/**
 * Filter settings of a wallpaper preview or live wallpaper: the filter type (0 none, 1 mono,
 * 2 sepia, 3 cool, 4 warm, 5 dim; other values draw unfiltered) and its strength 0..100.
 */
public final class WallpaperParams {
    public final int filterType;
    public final int strength;

    public WallpaperParams(int filterType, int strength) {
        this.filterType = filterType;
        this.strength = Math.max(0, Math.min(100, strength));
    }

    /** Strength as a 0..1 mix amount. */
    public final float amount() {
        return strength / 100f;
    }
}
