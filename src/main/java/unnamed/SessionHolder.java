package unnamed;

/** Holds the controller that session events are sent to (UiTaskRunner 27). */
public final class SessionHolder {
    public final Object controller;

    public SessionHolder(Object controller) {
        this.controller = controller;
    }
}
