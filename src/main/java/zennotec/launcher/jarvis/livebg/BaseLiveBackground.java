package zennotec.launcher.jarvis.livebg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import unnamed.AppConstants;
import unnamed.EmojiInitTask;

/**
 * Base of the animated home backgrounds. A background animates between {@link #start()} and
 * {@link #stop()}; the home screen pauses it while hidden. With idle parking on (the default), it
 * also rests after the auto-pause time chosen on the live background screen ("pause_after_seconds",
 * 60 s unless set, 0 = never) without user activity and wakes on the next touch. Outside preview
 * mode the dim overlay chosen there (the dullness) is drawn over it. Subclasses draw in onDraw and
 * animate while {@link #isAnimating()}; the hooks tell them when to start or stop.
 */
public class BaseLiveBackground extends View {

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable parkRunnable = this::park;
    public boolean isRunning;
    public boolean paused;
    public boolean parked;
    public boolean previewMode;
    public boolean idleParkEnabled = true;
    /** Milliseconds without user activity before parking; 0 = never. */
    public final long parkDelayMs;
    /** The dullness overlay, drawn over the background outside preview mode. */
    public int overlayColor;

    public BaseLiveBackground(Context context) {
        super(context);
        parkDelayMs = 1000L * context.getSharedPreferences(EmojiInitTask.PREFS, Context.MODE_PRIVATE)
                .getInt("pause_after_seconds", 60);
        try {
            overlayColor = Color.parseColor(AppConstants.getSavedOverlayColor(context));
        } catch (IllegalArgumentException ignored) {
            // A malformed value leaves the background undimmed.
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (!previewMode) canvas.drawColor(overlayColor);
    }

    /** True while frames should advance. */
    public boolean isAnimating() {
        return isRunning && !paused && !parked;
    }

    public void setIdleParkEnabled(boolean enabled) {
        idleParkEnabled = enabled;
        scheduleIdlePark();
    }

    /** Preview cards run a lighter animation and never park. */
    public void setPreviewMode(boolean preview) {
        previewMode = preview;
    }

    public void start() {
        isRunning = true;
        paused = false;
        parked = false;
        onAnimationStateChanged(true);
        scheduleIdlePark();
        invalidate();
    }

    public void stop() {
        isRunning = false;
        handler.removeCallbacks(parkRunnable);
        onAnimationStateChanged(false);
    }

    public void pause() {
        paused = true;
        handler.removeCallbacks(parkRunnable);
        onAnimationStateChanged(false);
    }

    public void resume() {
        if (!isRunning) {
            start();
            return;
        }
        paused = false;
        parked = false;
        onAnimationStateChanged(true);
        scheduleIdlePark();
        invalidate();
    }

    /** A touch on the home screen: wakes a parked background and restarts the idle timer. */
    public void onUserActivity() {
        if (parked && isRunning && !paused) {
            parked = false;
            onAnimationStateChanged(true);
            invalidate();
        }
        scheduleIdlePark();
    }

    public void scheduleIdlePark() {
        handler.removeCallbacks(parkRunnable);
        if (idleParkEnabled && !previewMode && isRunning && parkDelayMs > 0) {
            handler.postDelayed(parkRunnable, parkDelayMs);
        }
    }

    public void park() {
        if (isRunning && !paused) {
            parked = true;
            onAnimationStateChanged(false);
        }
    }

    /** Called when the animation should run (true) or hold still (false). */
    public void onAnimationStateChanged(boolean animating) {
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }
}
