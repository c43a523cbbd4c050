// Minimal replacement for protobuf-lite's MapFieldLite (a map that can be frozen and copied),
// which ViewHelpers.mergeMaps uses; nothing in the app calls that function.
package unnamed;

import java.util.LinkedHashMap;

/** A map that is mutable until frozen; merging copies a frozen map first. */
public final class ConfigMap extends LinkedHashMap<Object, Object> {
    public boolean isMutable = true;

    public ConfigMap copyMutable() {
        ConfigMap copy = new ConfigMap();
        copy.putAll(this);
        return copy;
    }

    /** Throws when the map is frozen. */
    public void prepareForMerge() {
        if (!isMutable) {
            throw new UnsupportedOperationException();
        }
    }
}
