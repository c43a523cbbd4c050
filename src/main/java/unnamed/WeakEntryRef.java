/*
 * A weak reference to a resource, registered with a queue, that holds its key strongly. It holds
 * the resource's value strongly only when the resource is cacheable and retainValue is true;
 * otherwise valueHolder starts null.
 */
package unnamed;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public final class WeakEntryRef extends WeakReference {
    public final Digestible key;
    public ValueSource valueHolder;
    public final boolean hasValue;

    public WeakEntryRef(Digestible digestible, ResourceEntry resource, ReferenceQueue referenceQueue, boolean retainValue) {
        super(resource, referenceQueue);
        ValueSource valueSource = null;
        KeyboardInfo.checkNotNull(digestible, "Argument must not be null");
        this.key = digestible;
        if (resource.cacheable && retainValue) {
            valueSource = resource.value;
            KeyboardInfo.checkNotNull(valueSource, "Argument must not be null");
        }
        this.valueHolder = valueSource;
        // Set from cacheable alone, even when retainValue left valueHolder null.
        this.hasValue = resource.cacheable;
    }
}
