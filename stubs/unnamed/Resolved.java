// Minimal replacement for a library-internal collaborator that ViewHelpers.kt names; nothing in
// the app calls the ViewHelpers function that uses it.
package unnamed;

/** Marker: the state is not ready and must be awaited. */
public final class Resolved {
}
