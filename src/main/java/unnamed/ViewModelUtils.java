/*
 * Builds a StoreScope from a lifecycle owner and its ViewModelStore; the cast throws unless the
 * owner is also a ViewModelStoreOwner.
 */
package unnamed;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;

public abstract class ViewModelUtils {
	public static StoreScope create(LifecycleOwner owner) {
		return new StoreScope(owner, ((ViewModelStoreOwner) owner).getViewModelStore());
	}
}
