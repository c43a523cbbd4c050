// Stand-in for a library's clock on SystemClock: mode 0 counts in elapsedRealtimeNanos,
// mode 1 in elapsedRealtime (for systems where the nanosecond call is not there).
package unnamed;

public final class ElapsedRealtimeClock implements MonotonicClock {
    public final int mode;

    public ElapsedRealtimeClock(int mode) {
        this.mode = mode;
    }
}
