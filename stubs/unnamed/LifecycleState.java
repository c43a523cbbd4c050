// Minimal replacement for a library-internal collaborator that ViewHelpers.kt names; nothing in
// the app calls the ViewHelpers function that uses it.
package unnamed;

/** Lifecycle states in order (Lifecycle.State). */
public enum LifecycleState {
    DESTROYED, INITIALIZED, CREATED, STARTED, RESUMED
}
