// Stand-in for the futures library's AbstractResolvableFuture: a value slot set once by CAS
// (NULL_RESULT for a null value), done when set; complete() wakes threads waiting on it.
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public abstract class BaseFuture {
    public static final Object NULL_RESULT = new Object();
    public static final CasHelper casHelper = new CasHelper();

    volatile Object value;

    public final boolean isDone() {
        return value != null;
    }

    /** Wakes every thread that waits on the future. */
    public static void complete(BaseFuture future) {
        synchronized (future) {
            future.notifyAll();
        }
    }

    public static final class CasHelper {
        private static final AtomicReferenceFieldUpdater<BaseFuture, Object> VALUE =
                AtomicReferenceFieldUpdater.newUpdater(BaseFuture.class, Object.class, "value");

        public boolean compareAndSetValue(BaseFuture future, Object expect, Object update) {
            return VALUE.compareAndSet(future, expect, update);
        }
    }
}
