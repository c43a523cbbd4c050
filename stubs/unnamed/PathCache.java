// Stand-in for the ArrayMap that Glide's LoadPathCache keeps its load paths in.
package unnamed;

import androidx.collection.ArrayMap;

public final class PathCache extends ArrayMap {
    public PathCache() {
        super();
    }
}
