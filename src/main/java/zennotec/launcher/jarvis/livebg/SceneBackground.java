package zennotec.launcher.jarvis.livebg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;

import unnamed.AppUtils;

/**
 * A live background drawn as a function of its running time: while it animates, a frame (about
 * 30 a second) advances {@link #seconds} and redraws. Subclasses draw the scene in drawScene over
 * the launcher's dark base, in the theme accent.
 */
public abstract class SceneBackground extends BaseLiveBackground {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float density;
    public final int accent;
    /** Seconds of animation so far; it stands still while paused or parked. */
    public float seconds;
    private long lastFrame;
    public final Runnable frameRunnable = this::frame;

    public SceneBackground(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        accent = AppUtils.getAccentColor(context);
    }

    @Override
    public void onAnimationStateChanged(boolean animating) {
        handler.removeCallbacks(frameRunnable);
        if (animating) {
            lastFrame = SystemClock.uptimeMillis();
            handler.post(frameRunnable);
        }
    }

    private void frame() {
        long now = SystemClock.uptimeMillis();
        seconds += (now - lastFrame) / 1000f;
        lastFrame = now;
        invalidate();
        handler.postDelayed(frameRunnable, 33L);
    }

    /** The accent at alpha (0..255). */
    public final int accent(int alpha) {
        return AppUtils.withAlpha(accent, Math.max(0, Math.min(255, alpha)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(0xFF0A0D12);
        if (getWidth() > 0 && getHeight() > 0) drawScene(canvas, getWidth(), getHeight());
    }

    public abstract void drawScene(Canvas canvas, int w, int h);
}
