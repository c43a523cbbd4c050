package unnamed;

import java.util.Set;

public abstract class TableObserver {

    public final String[] tables;

    /**
     * Table names must be non-null. The array is stored as given, not copied.
     */
    public TableObserver(String[] strArr) {
        KotlinIntrinsics.checkParameterNotNull(strArr, "tables");
        this.tables = strArr;
    }

    public abstract void onTablesChanged(Set set);
}
