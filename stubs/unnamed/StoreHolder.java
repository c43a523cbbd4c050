// Stand-in for Google datatransport's Uploader: the event store and the client-health store.
package unnamed;

public final class StoreHolder {
    public final Object eventStore;
    public final Object store;

    public StoreHolder(Object eventStore, Object store) {
        this.eventStore = eventStore;
        this.store = store;
    }
}
