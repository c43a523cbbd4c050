package unnamed;

/* OwnerProvider that is never locked and returns a fixed owner */
public final class OwnerDelegate implements OwnerProvider {
    /**
     * Fixed at construction. getOwner returns this same reference on every call, null included.
     */
    public final ComponentHolder owner;

    public OwnerDelegate(ComponentHolder owner) {
        this.owner = owner;
    }

    @Override
    public final boolean isLocked() {
        return false;
    }

    @Override
    public final ComponentHolder getOwner() {
        return this.owner;
    }

    @Override
    public final String toString() {
        return super.toString();
    }

}
