// Stand-in for the Throwable that the futures library's AbstractResolvableFuture.Failure wraps.
package unnamed;

public final class FutureException extends Throwable {
    public FutureException(String message) {
        super(message);
    }

    @Override
    public synchronized Throwable fillInStackTrace() {
        return this;
    }
}
