package unnamed;

/** Told when a task has finished, successfully or not. */
public interface CompletionCallback {
    void onComplete(CallableRef task);
}
