package unnamed;

/**
 * The keyboard skin in use on the keyboard screen: the colours of the panel, the keys, their
 * labels and the suggestion strip. Unknown names get the classic skin.
 */
public class KeyboardSkin {
    public final String name;
    public final int panelColor;
    public final int keyColor;
    public final int textColor;
    public final int accentColor;

    public KeyboardSkin(String name) {
        this.name = name;
        switch (name == null ? "" : name) {
            case "hud":
                panelColor = 0xFF05121A; keyColor = 0xFF0B2633; textColor = 0xFF31D9FF; accentColor = 0xFF31D9FF;
                break;
            case "neon":
                panelColor = 0xFF0D0614; keyColor = 0xFF240F3A; textColor = 0xFFFF4FD8; accentColor = 0xFF7CFF4F;
                break;
            case "carbon":
                panelColor = 0xFF121212; keyColor = 0xFF2B2B2B; textColor = 0xFFE0E0E0; accentColor = 0xFFFF8A00;
                break;
            default:
                panelColor = 0xFF1B1F24; keyColor = 0xFF30363D; textColor = 0xFFFFFFFF; accentColor = 0xFF8AB4F8;
        }
    }
}
