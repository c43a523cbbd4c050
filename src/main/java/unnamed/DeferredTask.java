package unnamed;

/** A step queued to run later, on the thread that posts it (UiTask 22). */
public interface DeferredTask {
    void execute();
}
