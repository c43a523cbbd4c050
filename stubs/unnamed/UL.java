// Stand-in for WorkManager's SettableFuture: j = set(value), l = setFuture(other future).
package unnamed;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

public final class UL extends CompletableFuture<Object> {
    public boolean j(Object value) {
        return complete(value);
    }

    /**
     * A cancelled other fails this future, where Guava's setFuture would cancel it.
     */
    public boolean l(vw other) {
        if (isDone()) return false;
        other.addListener(() -> {
            try {
                complete(other.get());
            } catch (ExecutionException e) {
                completeExceptionally(e.getCause());
            } catch (Exception e) {
                completeExceptionally(e);
            }
        }, Runnable::run);
        return true;
    }
}
