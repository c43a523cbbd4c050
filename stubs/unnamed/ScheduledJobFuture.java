// Stand-in for the ListenableFuture<Boolean> of a running work request: true = reschedule it.
package unnamed;

import java.util.concurrent.Future;

public interface ScheduledJobFuture extends Future<Boolean> {
}
