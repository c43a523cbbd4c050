package zennotec.launcher.jarvis.livebg;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import unnamed.AppConstants;
import unnamed.AppUtils;
import unnamed.EmojiInitTask;

/**
 * The live background as the system wallpaper: the chosen animated background (EmojiInitTask's
 * saved type) drawn into the wallpaper surface, or the launcher's dark gradient in the theme
 * accent when the type has no animated background, under the dim overlay chosen on the live
 * background screen. An animated background is redrawn about 30 times a second while visible.
 */
public class JarvisBackgroundWallpaperService extends WallpaperService {
    @Override
    public Engine onCreateEngine() {
        return new BackgroundEngine();
    }

    /** Draws the background into the wallpaper surface about 30 times a second while visible. */
    public final class BackgroundEngine extends Engine {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Runnable frame = this::drawFrame;
        private boolean visible;
        public BaseLiveBackground background;
        private int backgroundType = Integer.MIN_VALUE;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            setTouchEventsEnabled(true);
        }

        /** A touch on the home screen wakes a parked background. */
        @Override
        public void onTouchEvent(android.view.MotionEvent event) {
            if (background != null) background.onUserActivity();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            handler.removeCallbacks(frame);
            if (visible) {
                // The chosen type may have changed while hidden.
                int type = EmojiInitTask.getInstance(JarvisBackgroundWallpaperService.this).getSavedType();
                if (type != backgroundType) {
                    if (background != null) background.stop();
                    backgroundType = type;
                    background = EmojiInitTask.create(JarvisBackgroundWallpaperService.this, type);
                }
                if (background != null) background.start();
                drawFrame();
            } else if (background != null) {
                background.pause();
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            handler.removeCallbacks(frame);
            drawFrame();
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            visible = false;
            handler.removeCallbacks(frame);
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onDestroy() {
            handler.removeCallbacks(frame);
            if (background != null) background.stop();
            super.onDestroy();
        }

        private void drawFrame() {
            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = null;
            try {
                canvas = holder.lockCanvas();
                if (canvas != null) draw(canvas);
            } finally {
                if (canvas != null) holder.unlockCanvasAndPost(canvas);
            }
            // Only an animated background needs further frames; the still one is drawn once.
            if (visible && background != null) handler.postDelayed(frame, 33);
        }

        private void draw(Canvas canvas) {
            int w = canvas.getWidth();
            int h = canvas.getHeight();
            if (background != null) {
                if (background.getWidth() != w || background.getHeight() != h) {
                    background.measure(android.view.View.MeasureSpec.makeMeasureSpec(w, android.view.View.MeasureSpec.EXACTLY),
                            android.view.View.MeasureSpec.makeMeasureSpec(h, android.view.View.MeasureSpec.EXACTLY));
                    background.layout(0, 0, w, h);
                }
                canvas.drawColor(0xFF0A0D12);
                // The background draws the dim overlay itself.
                background.draw(canvas);
                return;
            }
            int accent = AppUtils.getAccentColor(JarvisBackgroundWallpaperService.this);
            paint.setShader(new LinearGradient(0, 0, 0, h, 0xFF0A0D12,
                    AppUtils.withAlpha(accent, 0x40), Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, w, h, paint);
            paint.setShader(null);
            drawOverlay(canvas);
        }

        private void drawOverlay(Canvas canvas) {
            try {
                canvas.drawColor(Color.parseColor(AppConstants.getSavedOverlayColor(JarvisBackgroundWallpaperService.this)));
            } catch (IllegalArgumentException ignored) {
                // A malformed value leaves the background undimmed.
            }
        }
    }
}
