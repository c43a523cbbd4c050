/*
 * Holds a cancellation cause and two shared static instances. Both instances stay null when
 * FutureSupport.generateCancellationCauses is set; otherwise each is built with a null cause.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class CancellationHolder {
    public static CancellationHolder cancelledPlain;
    public static CancellationHolder cancelledStack;
    public final Throwable cause;

    public CancellationHolder(CancellationException cancellationException) {
        this.cause = cancellationException;
    }

    static {
        if (FutureSupport.generateCancellationCauses) {
            cancelledPlain = null;
            cancelledStack = null;
        } else {
            cancelledPlain = new CancellationHolder(null);
            cancelledStack = new CancellationHolder(null);
        }
    }
}
