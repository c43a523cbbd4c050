package unnamed;

/**
 * Stand-in for kotlin's ContinuationImpl: a suspended step that resumes its completion with the
 * value that invokeSuspend gives.
 */
public abstract class ContinuationBase implements ContinuationRef {
    public final ContinuationRef completion;

    public ContinuationBase(ContinuationRef completion) {
        this.completion = completion;
    }

    public abstract Object invokeSuspend(Object result);

    @Override
    public void resumeWith(Object result) {
        Object value = invokeSuspend(result);
        if (completion != null) completion.resumeWith(value);
    }
}
