// Minimal replacement for a library-internal collaborator that ViewHelpers.kt names; nothing in
// the app calls the ViewHelpers function that uses it.
package unnamed;

/** Resolves a state at once (a LoadedState) or later (a Resolved marker). */
public interface StateLoader {
    Object resolve(Object state);
}
