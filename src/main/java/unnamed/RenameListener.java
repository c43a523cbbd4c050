package unnamed;

/** The result of restoring purchases: found = a prime purchase is held, available = billing answered. */
public interface RenameListener {
    void onRestoreResult(boolean found, boolean available);
}
