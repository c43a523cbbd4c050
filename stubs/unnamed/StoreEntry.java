// Stand-in for an entry of a library's registry (reader name StoreEntry).
package unnamed;

public class StoreEntry {
}
