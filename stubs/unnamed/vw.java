// Stand-in for Guava's ListenableFuture as WorkManager uses it: a future that can run a listener when done.
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface vw extends Future<Object> {
    void addListener(Runnable listener, Executor executor);
}
