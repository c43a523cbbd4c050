// Stand-in for Glide's Util.getSnapshot: a copy of a collection without its null entries.
package unnamed;

import java.util.ArrayList;
import java.util.Collection;

public abstract class CollectionUtil {
    public static ArrayList snapshot(Collection other) {
        ArrayList result = new ArrayList(other.size());
        for (Object item : other) {
            if (item != null) {
                result.add(item);
            }
        }
        return result;
    }
}
