// Stand-in for a library registry's list of entries (reader name EntryStore).
package unnamed;

import java.util.ArrayList;

public class EntryStore {
    public final ArrayList<StoreEntry> entries = new ArrayList<>();

    public void add(StoreEntry entry) {
        entries.add(entry);
    }
}
