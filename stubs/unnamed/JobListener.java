// Stand-in for WorkManager's ExecutionListener: told when a work request has run.
package unnamed;

public interface JobListener {
    void onExecuted(JobInfo id, boolean needsReschedule);
}
