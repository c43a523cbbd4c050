// Stand-in for WorkManager's WorkerWrapper: one running work request and its WorkSpec.
package unnamed;

public final class JobRequest {
    public final Object workSpec;

    public JobRequest(Object workSpec) {
        this.workSpec = workSpec;
    }
}
