package zennotec.launcher.jarvis.livebg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Base of the animated home backgrounds. A background animates between {@link #start()} and
 * {@link #stop()}; the home screen pauses it while hidden. With idle parking on, it also pauses
 * itself after a while without user activity and wakes on the next touch. Subclasses draw in
 * onDraw and animate while {@link #isAnimating()}; the hooks tell them when to start or stop.
 */
public class BaseLiveBackground extends View {
    /** Time without user activity after which a parked background stops animating. */
    public static final long IDLE_PARK_DELAY_MS = 45_000L;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable parkRunnable = this::park;
    public boolean isRunning;
    public boolean paused;
    public boolean parked;
    public boolean previewMode;
    public boolean idleParkEnabled;

    public BaseLiveBackground(Context context) {
        super(context);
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
        if (idleParkEnabled && !previewMode && isRunning) {
            handler.postDelayed(parkRunnable, IDLE_PARK_DELAY_MS);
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
