package unnamed;

import android.media.MediaPlayer;

/** A new video size: the wallpaper draws one frame at once, so the picture never stays stale. */
public final class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
    public final LiveWallpaperEngine engine;

    public VideoSizeListener(LiveWallpaperEngine engine) {
        this.engine = engine;
    }

    @Override
    public final void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (engine.renderer != null && engine.surfaceView != null && width > 0 && height > 0) {
            engine.surfaceView.requestRender();
        }
    }
}
