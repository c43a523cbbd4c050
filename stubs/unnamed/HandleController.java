// Minimal replacement for a library-internal collaborator that ViewHelpers.kt names; nothing in
// the app calls the ViewHelpers function that uses it.
package unnamed;

/** A saved-state handle's controller (SavedStateHandleController): c is set once attached. */
public class HandleController {
    public boolean c;

    /** Attaches the handle to lifecycle and registry. */
    public void c(LifecycleSource lifecycle, SavedStateStore registry) {
        c = true;
    }
}
