/*
 * Job that always completes on cancel and decides once, at construction, whether it handles
 * errors: it does if any ancestor reached through a chain of ChildJobHandle parent handles handles
 * errors.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class SupervisorJobImpl extends JobBase {
    public final boolean supervisor;

    public SupervisorJobImpl(ParentJob parent) {
        super(true);
        boolean z = false;
        // Runs before the walk, which reads this job's parent handle through the shared atomic
        // updater.
        initParent(parent);
        // walk up the parent chain looking for a job that handles errors
        AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = JobBase.parentHandleUpdater;
        HandleState state = (HandleState) atomicReferenceFieldUpdater.get(this);
        ChildJobHandle handle = state instanceof ChildJobHandle ? (ChildJobHandle) state : null;
        if (handle != null) {
            JobBase job = handle.getJob();
            while (true) {
                if (job.handlesErrors()) {
                    z = true;
                    break;
                }
                HandleState state2 = (HandleState) atomicReferenceFieldUpdater.get(job);
                ChildJobHandle handle2 = state2 instanceof ChildJobHandle ? (ChildJobHandle) state2 : null;
                // The walk stops at the first job whose handle is not a ChildJobHandle, leaving
                // supervisor false; when this job has no such handle, the walk never starts.
                if (handle2 == null) {
                    break;
                } else {
                    job = handle2.getJob();
                }
            }
        }
        this.supervisor = z;
    }

    @Override // unnamed.JobBase
    public final boolean handlesErrors() {
        return this.supervisor;
    }

    @Override // unnamed.JobBase
    public final boolean completesOnCancel() {
        return true;
    }
}
