// Stand-in for WorkManager's SerialExecutor (androidx.work.impl.utils.SerialExecutor): runs its tasks
// one at a time on a backing executor; release() = scheduleNext, called when a task ends.
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public final class LockReleaser implements Executor {
    private final Executor backing;
    private final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    private Runnable active;

    public LockReleaser(Executor backing) {
        this.backing = backing;
    }

    @Override
    public synchronized void execute(Runnable command) {
        queue.add(new AssistantTask(this, 3, command));
        if (active == null) release();
    }

    /** The current task has ended: the next one starts. */
    public synchronized void release() {
        active = queue.poll();
        if (active != null) backing.execute(active);
    }
}
