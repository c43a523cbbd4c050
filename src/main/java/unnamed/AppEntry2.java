package unnamed;

/** A home page record of the settings store: its id, its shown name and its state. */
public final class AppEntry2 {
    public String id;
    public String name;
    public int state;

    public AppEntry2() {
    }

    public AppEntry2(String id, String name, int state) {
        this.id = id;
        this.name = name;
        this.state = state;
    }
}
