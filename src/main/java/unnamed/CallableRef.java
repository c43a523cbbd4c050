package unnamed;

/**
 * What a callback reads of a finished task (a play-services Task): success, the result
 * (getActivated) and the failure.
 */
public interface CallableRef {
    boolean isSuccessful();

    Object getActivated();

    Exception getException();
}
