package unnamed;

import android.media.MediaPlayer;

/** The live video is prepared: it is marked ready and starts if the wallpaper is showing. */
public final class PreparedListener implements MediaPlayer.OnPreparedListener {
    public final LiveWallpaperEngine engine;
    public final int kind;

    public PreparedListener(LiveWallpaperEngine engine, int kind) {
        this.engine = engine;
        this.kind = kind;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        // A player replaced meanwhile is ignored.
        if (mp != engine.mediaPlayer) return;
        engine.videoReady = true;
        if (engine.pendingVisible || engine.isVisible()) {
            engine.pendingVisible = false;
            engine.startPlayback();
        }
    }
}
