package unnamed;

/**
 * A callback bound to the screen that waits for it. Kind 6: the assistant's cloud turn, whose
 * replies and errors reach AssistantActivity through AssistantBrainCallback and AssistantTask 6/7.
 * Kind 20: the taps on HeroDialerView's search results (DialerResultAdapter).
 */
public final class AssistantCallback {
    public final int kind;
    /** AssistantActivity for kind 6, HeroDialerView for kind 20. */
    public final Object activity;

    public AssistantCallback(int kind, Object activity) {
        this.kind = kind;
        this.activity = activity;
    }
}
