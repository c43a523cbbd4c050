// Stand-in for WorkManager's ListenableWorker.Result (its constructor is package-private in the library).
package unnamed;

public abstract class WorkerResult {
    public WorkerResult() {
    }
}
