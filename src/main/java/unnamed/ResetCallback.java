package unnamed;

/** Told that a reset was confirmed with the given word. */
public interface ResetCallback {
    void onReset(String confirmation);
}
