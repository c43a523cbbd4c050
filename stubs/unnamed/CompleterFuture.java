// Stand-in for the futures library's CallbackToFutureAdapter.SafeFuture: wraps the delegate future.
package unnamed;

public final class CompleterFuture {
    public final BaseFuture delegate;

    public CompleterFuture(BaseFuture delegate) {
        this.delegate = delegate;
    }
}
