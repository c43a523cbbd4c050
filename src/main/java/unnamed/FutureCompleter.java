/*
 * Completes the delegate BaseFuture of a CompleterFuture at most once, through a compare-and-set
 * from null. complete() maps a null result to a sentinel and, on winning the CAS, releases its
 * references. When the completer is finalized while the future is still pending, it fails the
 * future with an exception naming the tag. If complete() was never called, finalize also fires the
 * fallback signal.
 */
package unnamed;

public final class FutureCompleter {

    public CompleterFuture future;
    public Object tag;
    public boolean completed;
    public SignalFuture fallback;

    public final void complete(Object completionResult) {
        this.completed = true;
        CompleterFuture future = this.future;
        if (future != null) {
            // Null becomes the sentinel because the CAS treats null as the not-yet-set state, so
            // storing null would look unfinished.
            Object finalResult = completionResult == null ? BaseFuture.NULL_RESULT : completionResult;
            if (BaseFuture.casHelper.compareAndSetValue(future.delegate, null, finalResult)) {
                BaseFuture.complete(future.delegate);
                // References are cleared only after a winning CAS; a lost race leaves them in
                // place.
                this.tag = null;
                this.future = null;
                this.fallback = null;
            }
        }
    }

    @Override
    public final void finalize() {
        CompleterFuture future = this.future;
        if (future != null) {
            BaseFuture delegate = future.delegate;
            if (!delegate.isDone()) {
                FailedFuture failure = new FailedFuture(new CompleterException("The completer object was garbage collected - this future would otherwise never complete. The tag was: " + this.tag, 4));
                if (BaseFuture.casHelper.compareAndSetValue(delegate, null, failure)) {
                    BaseFuture.complete(delegate);
                }
            }
        }
        // completed is true after any complete() call, even one that lost the CAS, so the fallback
        // fires only when complete() was never called.
        if (!this.completed) {
            SignalFuture signalFuture = this.fallback;
            if (signalFuture != null)
                signalFuture.set(null);
        }
    }
}
