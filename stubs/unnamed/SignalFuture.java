// Stand-in for the futures library's ResolvableFuture: set(value) completes it once.
package unnamed;

public final class SignalFuture extends BaseFuture {
    public boolean set(Object result) {
        if (casHelper.compareAndSetValue(this, null, result == null ? NULL_RESULT : result)) {
            complete(this);
            return true;
        }
        return false;
    }
}
