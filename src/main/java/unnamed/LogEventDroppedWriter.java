/*
 * Holds a source, an event and a long, and each interface method reads them differently. get()
 * takes them as a task context, a task and a delay, and queues a next-call-time update on the
 * context's store. apply(), given an SQLiteDatabase, takes them as a log source, a drop reason and
 * a count, and adds that count to the matching log_event_dropped row, inserting the row when none
 * exists.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class LogEventDroppedWriter implements TaskOwner, Supplier
{
    public final Object source;
    public final Object event;
    /**
     * Used as a delay in milliseconds by get() and as the number of dropped events by apply().
     */
    public final long delayMillis;

    public LogEventDroppedWriter(Object source, long delayMillis, Object event)
    {
        this.source = source;
        this.event = event;
        this.delayMillis = delayMillis;
    }

    @Override
    public Object get()
    {
        TaskContext taskContext = (TaskContext)source;
        Task task = (Task)event;
        EventStore eventStore = (EventStore) taskContext.store;
        // The next call time is the clock's current time plus the delay; for example, 10000 + 500
        // gives 10500.
        long time = ((TimeSource) taskContext.clock).currentTime() + delayMillis;
        eventStore.execute(new NextCallTimeUpdate(time, task));
        return null;
    }

    @Override
    public Object apply(Object object)
    {
        String string = (String)source;
        String countText = Long.toString(delayMillis);
        LogEventDropReason dropReason = (LogEventDropReason) event;
        byte reason = dropReason.code;
        String reasonText = Integer.toString(reason);
        SQLiteDatabase sQLiteDatabase = (SQLiteDatabase)object;
        String[] arrays = new String[2];
        arrays[0] = string;
        arrays[1] = reasonText;
        // Checks whether a row already exists for this source and reason pair; the count is read
        // inside try so the cursor is always closed.
        Cursor cursor = sQLiteDatabase.rawQuery("SELECT 1 FROM log_event_dropped WHERE log_source = ? AND reason = ?", arrays);
        boolean bool;
        try
        {
            if (cursor.getCount() > 0)
            {
                bool = true;
            }
            else
            {
                bool = false;
            }
        }
        finally
        {
            cursor.close();
        }
        if (!bool)
        {
            ContentValues contentValues = new ContentValues();
            contentValues.put("log_source", string);
            contentValues.put("reason", Integer.valueOf(reason));
            contentValues.put("events_dropped_count", Long.valueOf(delayMillis));
            sQLiteDatabase.insert("log_event_dropped", null, contentValues);
            return null;
        }
        // The count is appended to the SQL as decimal text from a long; for example, an existing
        // count of 3 plus a count of 2 becomes 5.
        sQLiteDatabase.execSQL("UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + " + countText + " WHERE log_source = ? AND reason = ?", new String[] { string, reasonText });
        return null;
    }
}
