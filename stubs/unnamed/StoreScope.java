// Stand-in for androidx.loader's LoaderManagerImpl (package-private there): the lifecycle owner and
// the ViewModelStore its loaders live in.
package unnamed;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStore;

public final class StoreScope {
    public final LifecycleOwner owner;
    public final ViewModelStore store;

    public StoreScope(LifecycleOwner owner, ViewModelStore store) {
        this.owner = owner;
        this.store = store;
    }
}
