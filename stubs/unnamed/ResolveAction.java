// Minimal replacement for a library-internal collaborator that ViewHelpers.kt names; nothing in
// the app calls the ViewHelpers function that uses it.
package unnamed;

/** A pending resolution of state by loader. */
public final class ResolveAction {
    public final StateLoader loader;
    public final Object state;
    public final Object continuation;

    public ResolveAction(StateLoader loader, Object state, Object continuation) {
        this.loader = loader;
        this.state = state;
        this.continuation = continuation;
    }
}
