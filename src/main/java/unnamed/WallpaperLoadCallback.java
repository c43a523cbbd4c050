package unnamed;

/** Reports a wallpaper download to the static-wallpaper page that started it (UiTask 26). */
public final class WallpaperLoadCallback {
    public final Object fragment;

    public WallpaperLoadCallback(Object fragment) {
        this.fragment = fragment;
    }
}
