package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcasts to the live video wallpaper: kind 0 a new video ("live_path" extra), kind 1 a
 * refresh. Both re-read the path and reload the player.
 */
public final class WallpaperReceiver extends BroadcastReceiver {
    public final LiveWallpaperEngine engine;
    public final int kind;

    public WallpaperReceiver(LiveWallpaperEngine engine, int kind) {
        this.engine = engine;
        this.kind = kind;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        LiveWallpaperEngine.applyLivePathFromIntent(engine, kind == 0 ? intent : null);
        engine.reloadVideoPlayer();
    }
}
