/*
 * Main-thread loop: start posts the first run, each run schedules the next one after intervalMs,
 * and stop drops whatever run is still pending.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Refreshes the HUD clock page's status line (UiTask 24) now and then every interval while
 * started.
 */
public final class FragmentTicker implements Runnable {
    private final Handler handler = new Handler(Looper.getMainLooper());
    public final Object owner;
    public final long intervalMs;
    private boolean running;

    public FragmentTicker(Object owner, long intervalMs) {
        this.owner = owner;
        this.intervalMs = intervalMs;
    }

    public final void start() {
        // Without this check a second start would post a second chain and the line would refresh
        // twice per interval.
        if (!running) {
            running = true;
            handler.post(this);
        }
    }

    public final void stop() {
        running = false;
        handler.removeCallbacks(this);
    }

    @Override
    public final void run() {
        // If stop came first, the chain ends here without refreshing or rescheduling.
        if (!running) {
            return;
        }
        new UiTask(24, this).run();
        handler.postDelayed(this, intervalMs);
    }
}
