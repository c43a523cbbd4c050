// Minimal replacement for a library-internal collaborator that ViewHelpers.kt names; nothing in
// the app calls the ViewHelpers function that uses it.
package unnamed;

/** Observer that consumes the restored state once the lifecycle has started. */
public final class RecreatorObserver {
    public final LifecycleSource lifecycle;
    public final SavedStateStore registry;

    public RecreatorObserver(LifecycleSource lifecycle, SavedStateStore registry) {
        this.lifecycle = lifecycle;
        this.registry = registry;
    }
}
