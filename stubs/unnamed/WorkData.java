// Stand-in for WorkManager's androidx.work.Data: EMPTY, equals and hashCode over its values.
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class WorkData {
    public static final WorkData EMPTY = new WorkData(new HashMap());

    public final Map values;

    public WorkData(Map values) {
        this.values = Collections.unmodifiableMap(new HashMap(values));
    }

    @Override
    public boolean equals(Object o) {
        // Array values compare by identity here; WorkManager's Data compares array contents.
        return o instanceof WorkData && values.equals(((WorkData) o).values);
    }

    @Override
    public int hashCode() {
        return 31 * values.hashCode();
    }

    @Override
    public String toString() {
        return "Data {" + values + "}";
    }
}
