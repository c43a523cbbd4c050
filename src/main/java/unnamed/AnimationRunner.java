package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs an animation step at a fixed interval on the main thread until stopped. advance() runs one
 * step and schedules the next; cancelAfter stops it after a delay. The owner's onDone is what the
 * caller runs when it closes the animation.
 */
public final class AnimationRunner implements Runnable {
    /** What started the animation; onDone runs when it is closed. */
    public static class Owner {
        public Runnable onDone;
    }

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable step;
    public final long intervalMs;
    public Owner owner;
    public boolean running;

    public AnimationRunner(Runnable step, long intervalMs) {
        this.step = step;
        this.intervalMs = intervalMs;
    }

    public final void start() {
        if (running) return;
        running = true;
        handler.postDelayed(this, intervalMs);
    }

    @Override
    public final void run() {
        advance();
    }

    /** One step, then the next is scheduled while running. */
    public final void advance() {
        if (!running) return;
        if (step != null) step.run();
        if (running) handler.postDelayed(this, intervalMs);
    }

    public final void stop() {
        running = false;
        handler.removeCallbacks(this);
    }

    public final void cancel() {
        stop();
    }

    public final void cancelAfter(long delayMs) {
        handler.postDelayed(this::stop, delayMs);
    }
}
