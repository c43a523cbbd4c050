// Stand-in for kotlinx.coroutines' JobSupport, only the parent link: initParent attaches this job to
// its parent, parentHandleUpdater reads the link, handlesErrors = handlesException,
// completesOnCancel = onCancelComplete.
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class JobBase implements ParentJob {
    public static final AtomicReferenceFieldUpdater parentHandleUpdater =
            AtomicReferenceFieldUpdater.newUpdater(JobBase.class, Object.class, "parentHandle");

    volatile Object parentHandle;
    public final boolean active;

    public JobBase(boolean active) {
        this.active = active;
    }

    public final void initParent(ParentJob parent) {
        if (parent instanceof JobBase) {
            parentHandleUpdater.set(this, new ChildJobHandle((JobBase) parent));
        }
    }

    public boolean handlesErrors() {
        return true;
    }

    public boolean completesOnCancel() {
        return false;
    }
}
