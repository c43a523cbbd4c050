package unnamed;

/** The filter bar of a wallpaper preview changed: the filter type and its strength (0..100). */
public interface WallpaperSizeListener {
    void onWallpaperSizeChanged(int type, int size);
}
