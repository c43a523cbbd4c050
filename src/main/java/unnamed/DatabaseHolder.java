/*
 * Stores a WorkDatabase in a final field; the int argument only decides whether the reference is
 * null-checked first, with 1 skipping the check and any other value applying it.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;

import kotlin.jvm.internal.Intrinsics;

public final class DatabaseHolder {

    public final WorkDatabase database;

    public DatabaseHolder(WorkDatabase workDatabase, int i) {
        switch (i) {
            case 1:
                this.database = workDatabase;
                return;
            default:
                Intrinsics.checkNotNullParameter(workDatabase, "workDatabase");
                this.database = workDatabase;
                return;
        }
    }
}
