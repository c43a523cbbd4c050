package unnamed;

/** Receives session events: the token of the session and what happened (3 = ended). */
public interface SessionDispatcher {
    void dispatch(SessionToken token, int event);
}
