// Stand-in for WorkManager's WorkGenerationalId: the id of a work request (of = from its WorkSpec).
package unnamed;

public final class JobInfo {
    public final String id;

    public JobInfo(String id) {
        this.id = id;
    }

    public static JobInfo of(Object workSpec) {
        return new JobInfo(String.valueOf(workSpec));
    }
}
