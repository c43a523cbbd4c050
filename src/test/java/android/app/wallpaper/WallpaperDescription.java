package android.app.wallpaper;

/**
 * Test harness only: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 (API 36)
 * class in its method signatures, and the SDK 35 framework these tests run on lacks it, so
 * WallpaperManager could not load. An empty class lets the shadow load; nothing calls it on 35.
 */
public final class WallpaperDescription {
}
