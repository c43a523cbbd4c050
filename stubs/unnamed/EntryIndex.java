// Stand-in for a library registry's index (reader name EntryIndex): the session entries and the
// inner entries of nested ones.
package unnamed;

import java.util.ArrayList;

public class EntryIndex {
    public final ArrayList<SessionEntry> sessions = new ArrayList<>();
    public final ArrayList<StoreEntry> nested = new ArrayList<>();

    public void addSession(SessionEntry entry) {
        sessions.add(entry);
    }

    public void addNested(StoreEntry entry) {
        nested.add(entry);
    }
}
