package unnamed;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * A wallpaper engine that draws with OpenGL ES: a GLSurfaceView that renders into the
 * wallpaper's surface instead of a window of its own. Subclasses set the renderer in onCreate
 * (and then set {@link #rendererSet}).
 */
public class GlWallpaperEngine extends WallpaperService.Engine {
    /** The wallpaper service (also the context of the engine's views). */
    public final Context context;
    /** The GL view; its holder is the wallpaper's surface holder. */
    public WallpaperGLSurfaceView surfaceView;
    /** True once a renderer was set, so pause and resume may reach the GL thread. */
    public boolean rendererSet;

    /** A GLSurfaceView whose surface is the engine's wallpaper surface. */
    public final class WallpaperGLSurfaceView extends GLSurfaceView {
        public WallpaperGLSurfaceView(Context context) {
            super(context);
        }

        @Override
        public SurfaceHolder getHolder() {
            return getSurfaceHolder();
        }

        /** Stops the GL thread (the view is never attached to a window). */
        public void release() {
            super.onDetachedFromWindow();
        }
    }

    public GlWallpaperEngine(WallpaperService service) {
        service.super();
        this.context = service;
    }

    @Override
    public void onCreate(SurfaceHolder surfaceHolder) {
        super.onCreate(surfaceHolder);
        surfaceView = new WallpaperGLSurfaceView(context);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (!rendererSet) return;
        if (visible) {
            surfaceView.onResume();
        } else {
            surfaceView.onPause();
        }
    }

    @Override
    public void onSurfaceDestroyed(SurfaceHolder holder) {
        super.onSurfaceDestroyed(holder);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (surfaceView != null) surfaceView.release();
    }
}
