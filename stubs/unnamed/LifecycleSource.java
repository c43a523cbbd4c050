// Minimal replacement for a library-internal collaborator that ViewHelpers.kt names; nothing in
// the app calls the ViewHelpers function that uses it.
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A lifecycle with its current state c and observers (a LifecycleRegistry). */
public class LifecycleSource {
    public LifecycleState c = LifecycleState.INITIALIZED;
    public final List<Object> observers = new ArrayList<>();

    public void addObserver(Object observer) {
        observers.add(observer);
    }
}
