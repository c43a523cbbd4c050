package unnamed;

/** Holds the object that carries a context (a ContextWrapperHolder), for AssistantTask 8. */
public final class ContextHolder {
    public final Object holder;

    public ContextHolder(Object holder) {
        this.holder = holder;
    }
}
