/*
 * Picks one shared clock when the class loads: if calling elapsedRealtimeNanos works it builds an
 * ElapsedRealtimeClock with 0, and if that call throws it falls back to one with 1.
 */
package unnamed;

import android.os.SystemClock;

public abstract class ClockProvider {
    public static final MonotonicClock clock;

    static {
        MonotonicClock factory;
        try {
            SystemClock.elapsedRealtimeNanos();
            factory = new ElapsedRealtimeClock(0);
        } catch (Throwable e) {
            SystemClock.elapsedRealtime();
            factory = new ElapsedRealtimeClock(1);
        }
        clock = factory;
    }
}
