// Stand-in for Google datatransport's EventStoreConfig: how many events one upload batch takes.
package unnamed;

public final class BatchLimits {
    public final int maxItems;

    public BatchLimits(int maxItems) {
        this.maxItems = maxItems;
    }
}
