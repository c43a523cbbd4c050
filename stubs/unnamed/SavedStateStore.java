// Minimal replacement for a library-internal collaborator that ViewHelpers.kt names; nothing in
// the app calls the ViewHelpers function that uses it.
package unnamed;

/** A saved-state registry that can run a restore on the next recreation. */
public class SavedStateStore {
    public boolean restorePending;

    public void consumeRestoredState() {
        restorePending = true;
    }
}
