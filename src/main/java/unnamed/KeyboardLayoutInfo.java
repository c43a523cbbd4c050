package unnamed;

/** One keyboard key map of the JARVIS keyboard, by its id (e.g. "qwerty", "azerty", "auto"). */
public final class KeyboardLayoutInfo {
    public final String id;

    public KeyboardLayoutInfo(String id) {
        this.id = id;
    }
}
