// Stand-in for the library registry entry that every new registry starts with (reader name
// FallbackEntry).
package unnamed;

public class FallbackEntry extends StoreEntry {
}
