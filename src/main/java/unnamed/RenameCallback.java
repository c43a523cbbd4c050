package unnamed;

/** Receives the name typed into a name dialog. */
public interface RenameCallback {
    void onRename(String name);
}
