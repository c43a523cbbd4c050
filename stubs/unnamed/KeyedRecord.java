// Stand-in for a library's keyed record (reader name KeyedRecord): values by key, and a map of the
// keys that were set.
package unnamed;

import java.util.HashMap;

public class KeyedRecord {
    public final HashMap<String, RecordValue> values = new HashMap<>();
    public Object flags = new HashMap<String, Boolean>();

    public KeyedRecord copy() {
        KeyedRecord copy = new KeyedRecord();
        copy.values.putAll(values);
        copy.flags = new HashMap<>((HashMap<?, ?>) flags);
        return copy;
    }

    public void put(String key, RecordValue value) {
        values.put(key, value);
    }
}
