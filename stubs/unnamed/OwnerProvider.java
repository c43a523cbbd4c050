// Stand-in for an unidentified library's owner provider: whether it is locked, and the owner.
package unnamed;

public interface OwnerProvider {
    boolean isLocked();

    ComponentHolder getOwner();
}
