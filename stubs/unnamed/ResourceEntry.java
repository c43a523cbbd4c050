// Stand-in for Glide's EngineResource as WeakEntryRef reads it: the wrapped resource and whether
// it may be kept in the memory cache.
package unnamed;

public final class ResourceEntry {
    public final ValueSource value;
    public final boolean cacheable;

    public ResourceEntry(ValueSource value, boolean cacheable) {
        this.value = value;
        this.cacheable = cacheable;
    }
}
