package unnamed;

/** Stand-in for kotlin's Continuation: what a suspended call resumes with its result. */
public interface ContinuationRef {
    void resumeWith(Object result);
}
