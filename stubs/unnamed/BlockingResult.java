// Minimal replacement for a library-internal collaborator that ViewHelpers.kt names; nothing in
// the app calls the ViewHelpers function that uses it.
package unnamed;

/** The value a blocking wait produced. */
public final class BlockingResult {
    public final Object value;

    public BlockingResult(Object value) {
        this.value = value;
    }
}
