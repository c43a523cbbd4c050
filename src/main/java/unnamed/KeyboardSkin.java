package unnamed;

/** The keyboard skin in use on the keyboard screen. */
public class KeyboardSkin {
    public final String name;

    public KeyboardSkin(String name) {
        this.name = name;
    }
}
