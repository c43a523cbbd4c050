/*
 * Passes each lifecycle callback (start, stop, destroy) on to every observer in
 * lifecycleObservers, so one LifecycleCallbacks object can stand in for many. Each call loops over
 * what CollectionUtil.snapshot returns for the set, not over the set itself.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class LifecycleDispatcher implements LifecycleCallbacks {
    /**
     * The set is backed by a WeakHashMap, so it holds observers weakly: an observer nothing else
     * references can drop out after garbage collection without being removed.
     */
    public final Set lifecycleObservers = Collections.newSetFromMap(new WeakHashMap());

    @Override
    public final void onDestroy() {
        for (LifecycleCallbacks sourceHolder : (ArrayList<LifecycleCallbacks>) CollectionUtil.snapshot(lifecycleObservers)) {
            sourceHolder.onDestroy();
        }
    }

    @Override
    public final void onStart() {
        for (LifecycleCallbacks sourceHolder : (ArrayList<LifecycleCallbacks>) CollectionUtil.snapshot(lifecycleObservers)) {
            sourceHolder.onStart();
        }
    }

    @Override
    public final void onStop() {
        for (LifecycleCallbacks sourceHolder : (ArrayList<LifecycleCallbacks>) CollectionUtil.snapshot(lifecycleObservers)) {
            sourceHolder.onStop();
        }
    }
}
