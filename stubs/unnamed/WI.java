// Stand-in for Google datatransport's SQLiteEventStore (first commit's shrunk name WI; the transport
// runtime is not served here): y = record that events were dropped, kept as counts by reason and
// log source.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class WI {
    public final Map<String, Long> droppedCounts = new HashMap<>();

    public synchronized void y(long count, mx reason, String logSource) {
        droppedCounts.merge(logSource + "/" + reason, count, Long::sum);
    }
}
