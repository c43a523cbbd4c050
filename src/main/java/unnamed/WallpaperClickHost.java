package unnamed;

/** The live-wallpaper list's click host: the page whose packs are tapped (DCL 26). */
public class WallpaperClickHost {
    public final WallpaperFragment fragment;

    public WallpaperClickHost(WallpaperFragment fragment) {
        this.fragment = fragment;
    }
}
