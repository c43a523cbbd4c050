/*
 * Holds the non-null Throwable that caused a future to fail. FAILURE is a shared instance holding
 * a generic FutureException.
 */
package unnamed;

import java.util.Objects;

public final class FailedFuture {

    public static final FailedFuture FAILURE = new FailedFuture(new FutureException("Failure occurred while trying to finish a future."));

    public final Throwable cause;

    public FailedFuture(Throwable cause) {
        this.cause = Objects.requireNonNull(cause);
    }
}
