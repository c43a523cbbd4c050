// Stand-in for Google datatransport's SQLiteEventStore: queued events in an SQLite database.
// recordEventFailure = recordLogEventDropped, queryEvents = loadEvents.
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Iterator;

public class EventStore {
    public final SQLiteDatabase database;
    public final BatchLimits batchLimits;

    public EventStore(SQLiteDatabase database, BatchLimits batchLimits) {
        this.database = database;
        this.batchLimits = batchLimits;
    }

    public final SQLiteDatabase getDatabase() {
        return database;
    }

    /** Counts dropped events per transport and reason in the log_event_dropped table. */
    public final void recordEventFailure(long count, FailureReason reason, String transportName) {
        database.execSQL("INSERT INTO log_event_dropped (log_source, reason, events_dropped_count) VALUES (?, ?, ?)",
                new Object[]{transportName, reason.ordinal(), count});
    }

    /** Up to limit events queued for the context's priority, oldest first. */
    public final ArrayList queryEvents(SQLiteDatabase db, TransportContext context, int limit) {
        ArrayList events = new ArrayList();
        Cursor cursor = db.query("events", new String[]{"_id"}, "priority = ?",
                new String[]{String.valueOf(context.priority.ordinal())}, null, null, null, String.valueOf(limit));
        try {
            while (cursor.moveToNext()) {
                events.add(new PersistedEvent(cursor.getLong(0), context, new ClientEvent() {
                }));
            }
        } finally {
            cursor.close();
        }
        return events;
    }

    /** "(1,2,3)" for the ids 1, 2 and 3. */
    public static String joinIds(Iterable ids) {
        StringBuilder sb = new StringBuilder("(");
        Iterator it = ids.iterator();
        while (it.hasNext()) {
            Object id = it.next();
            sb.append(id instanceof PersistedEvent ? ((PersistedEvent) id).eventId : id);
            if (it.hasNext()) {
                sb.append(',');
            }
        }
        sb.append(')');
        return sb.toString();
    }
}
