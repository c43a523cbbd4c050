package zennotec.launcher.jarvis.diyfragments;

import android.service.wallpaper.WallpaperService;

import unnamed.LiveWallpaperEngine;

/**
 * The live video wallpaper: plays the chosen video ("live_path") through {@link LiveWallpaperEngine}.
 */
public class LiveWallService extends WallpaperService {
    @Override
    public Engine onCreateEngine() {
        return new LiveWallpaperEngine(this);
    }
}
