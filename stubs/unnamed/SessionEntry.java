// Stand-in for a library registry entry that is also indexed as a session (reader name
// SessionEntry).
package unnamed;

public class SessionEntry extends StoreEntry {
}
