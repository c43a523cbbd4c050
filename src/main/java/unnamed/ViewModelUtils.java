package unnamed;

public abstract class ViewModelUtils {
	public static StoreScope create(ScopeOwner owner) {
		// The owner must also implement StoreOwner, otherwise this cast throws ClassCastException.
		return new StoreScope(owner, ((StoreOwner) owner).getViewModelStore());
	}
}
