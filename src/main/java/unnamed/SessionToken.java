package unnamed;

/** Identifies one session of a session controller. */
public final class SessionToken {
    public final String id;

    public SessionToken(String id) {
        this.id = id;
    }
}
