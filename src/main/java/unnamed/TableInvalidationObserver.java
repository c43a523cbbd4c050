/*
 * Maps invalidated table ids to table names and passes the names to a TableObserver. The
 * constructor pairs tableIds with tableNames by position and requires both arrays to be the same
 * length. notifyInvalidated collects the name of each observed id found in the given set. It calls
 * onTablesChanged only when at least one id matched.
 */
package unnamed;

import java.util.Collections;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public final class TableInvalidationObserver {
    public final TableObserver tracker;
    public final int[] tableIds;
    public final String[] tableNames;
    public final Set observedTables;

    public TableInvalidationObserver(TableObserver table, int[] tableIds, String[] tableNames) {
        this.tracker = table;
        this.tableIds = tableIds;
        this.tableNames = tableNames;

        // With exactly one name, the set is built once here for reuse; with more names it holds
        // only the first, but it is read only when there is a single id.
        Set observed = EmptyCollections.EMPTY_SET;
        if (!(tableNames.length == 0)) {
            observed = Collections.singleton(tableNames[0]);
            Intrinsics.checkNotNullExpressionValue(observed, "singleton(element)");
        }
        this.observedTables = observed;

        // The length check runs after the fields are assigned; a mismatch throws
        // IllegalStateException.
        if (tableIds.length != tableNames.length) {
            throw new IllegalStateException("Check failed.".toString());
        }
    }

    public final void notifyInvalidated(Set invalidatedTablesIds) {
        Intrinsics.checkNotNullParameter(invalidatedTablesIds, "invalidatedTablesIds");

        Set s = EmptyCollections.EMPTY_SET;
        int[] ids = this.tableIds;
        if (ids.length != 0) {
            if (ids.length != 1) {
                StringList list = new StringList();
                int length = ids.length;
                int i = 0;
                int position = 0;
                while (i < length) {
                    int id = ids[i];
                    // position runs one ahead of i, so tableNames[position - 1] is the name at
                    // id's index; ids {4,7} with 7 invalidated adds tableNames[1].
                    position++;
                    // contains autoboxes the id to Integer, so the set must hold Integer ids for a
                    // match.
                    if (invalidatedTablesIds.contains(id)) {
                        list.add(tableNames[position - 1]);
                    }
                    i++;
                }
                s = PowerSaver.toSet(list);
            } else if (invalidatedTablesIds.contains(ids[0])) {
                // A single observed table reuses the precomputed name set
                s = observedTables;
            }
        }

        // No callback fires when nothing matched, including when the id array is empty.
        if (!s.isEmpty()) {
            tracker.onTablesChanged(s);
        }
    }
}
