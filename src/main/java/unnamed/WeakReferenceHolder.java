package unnamed;

/** Holds the object a later callback works on (the weather widget whose fetch is running). */
public final class WeakReferenceHolder {
    public final Object weakRef;

    public WeakReferenceHolder(Object weakRef) {
        this.weakRef = weakRef;
    }
}
