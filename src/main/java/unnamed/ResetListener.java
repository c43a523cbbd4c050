package unnamed;

/** Confirmed factory reset: the word that the user typed to confirm. */
public interface ResetListener {
    void resetLauncher(String confirmation);
}
