// Stand-in for WorkManager's ListenableWorker.Result.Retry: the work should run again later.
package unnamed;

public final class xw {
    @Override
    public String toString() {
        return "Retry";
    }
}
