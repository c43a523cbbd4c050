package unnamed;

/** Told that loading failed, with the failed action or message. */
public interface HandlerListener {
    void onError(String action);
}
