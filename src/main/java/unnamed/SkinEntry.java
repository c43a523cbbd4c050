package unnamed;

/** A keyboard skin in the skin list; pro skins need the pro version to be kept. */
public class SkinEntry {
    public final String name;
    public final boolean pro;

    public SkinEntry(String name, boolean pro) {
        this.name = name;
        this.pro = pro;
    }
}
