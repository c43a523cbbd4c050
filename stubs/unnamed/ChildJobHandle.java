// Stand-in for kotlinx.coroutines' ChildHandleNode: links a child job to its parent; getJob() is the parent.
package unnamed;

public final class ChildJobHandle implements HandleState {
    private final JobBase parent;

    public ChildJobHandle(JobBase parent) {
        this.parent = parent;
    }

    public JobBase getJob() {
        return parent;
    }
}
