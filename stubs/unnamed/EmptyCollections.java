// Stand-in for kotlin.collections.EmptySet: the shared empty, read-only set.
package unnamed;

import java.util.Collections;
import java.util.Set;

public abstract class EmptyCollections {
    public static final Set EMPTY_SET = Collections.emptySet();
}
