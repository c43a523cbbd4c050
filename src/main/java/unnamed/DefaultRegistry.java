/*
 * Builds one shared fallback PathGroup at class load, made of a single PathEntry with Object for
 * all three types, an empty list and an IndexedTranscoder(7); each instance adds its own PathCache
 * and AtomicReference slot.
 */
package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class DefaultRegistry {
    public static final PathGroup DEFAULT_REGISTRY;
    public final PathCache lookup = new PathCache();
    public final AtomicReference cachedValue = new AtomicReference();

    static {
        Class<Object> cls = Object.class;
        List list = Collections.emptyList();
        DEFAULT_REGISTRY = new PathGroup(cls, cls, cls, Collections.singletonList(new PathEntry(cls, cls, cls, list, new IndexedTranscoder(7), null)), null);
    }
}
