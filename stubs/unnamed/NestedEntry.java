// Stand-in for a library registry entry that wraps another one (reader name NestedEntry); the inner
// entry is the one indexed.
package unnamed;

public class NestedEntry extends StoreEntry {
    public final StoreEntry inner;

    public NestedEntry(StoreEntry inner) {
        this.inner = inner;
    }
}
