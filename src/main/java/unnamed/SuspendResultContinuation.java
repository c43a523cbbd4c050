/*
 * Continuation that, when resumed, saves the result, sets the sign bit of label (1 becomes
 * 0x80000001) and calls IconSourceResolver.resolve again with itself.
 */
package unnamed;

public final class SuspendResultContinuation extends ContinuationBase {
    public int label;
    public Object result;
    public FlowSource flow;
    public FlowReceiver receiver;

    @Override // unnamed.ContinuationBase
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return IconSourceResolver.resolve(null, this);
    }

    public SuspendResultContinuation(ContinuationRef completion) {
        super(completion);
    }
}
