/*
 * Base for observers of a fixed, non-null array of table names; subclasses handle each reported
 * set of changed tables.
 */
package unnamed;

import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public abstract class TableObserver {

    public final String[] tables;

    public TableObserver(String[] strArr) {
        Intrinsics.checkNotNullParameter(strArr, "tables");
        this.tables = strArr;
    }

    public abstract void onTablesChanged(Set set);
}
