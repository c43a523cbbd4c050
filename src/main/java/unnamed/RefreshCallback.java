package unnamed;

/** Told after a clock text has been refreshed (BackgroundTask 3), to schedule the next tick. */
public interface RefreshCallback {
    void onUpdated();
}
