package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Runs an action at most once per interval however often it is requested; requests that arrive
 * while a run is pending are folded into that run (UiTaskRunner 8 does the run).
 */
public final class ThrottledRunner {
    public final Object lock = new Object();
    public final Handler handler;
    public final long intervalMs;
    public boolean scheduled;
    public long requestCount;
    public long handledCount;
    public long lastRunTime;

    public ThrottledRunner(long intervalMs) {
        this.intervalMs = intervalMs;
        this.handler = new Handler(Looper.getMainLooper());
    }

    public final void request(Runnable action) {
        synchronized (lock) {
            requestCount++;
            if (scheduled) {
                return;
            }
            scheduled = true;
            long wait = Math.max(0L, lastRunTime + intervalMs - SystemClock.elapsedRealtime());
            handler.postDelayed(new UiTaskRunner(this, 8, action), wait);
        }
    }
}
