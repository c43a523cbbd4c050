// Minimal replacement for a library-internal collaborator that ViewHelpers.kt names; nothing in
// the app calls the ViewHelpers function that uses it.
package unnamed;

/** A state that was available at once. */
public class LoadedState {
    public Object value;
}
