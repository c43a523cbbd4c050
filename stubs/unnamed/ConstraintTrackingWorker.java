// Stand-in for the state of WorkManager's ConstraintTrackingWorker that AssistantTask 19 settles:
// f = the lock, r = constraints became unmet, s = the worker's result future.
package unnamed;

public class ConstraintTrackingWorker {
    public final Object f = new Object();
    public volatile boolean r;
    public final UL s = new UL();
}
