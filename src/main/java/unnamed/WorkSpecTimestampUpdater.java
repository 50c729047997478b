/*
 * Runs one UPDATE on the workspec table through the SQLiteConnection it receives, writing the
 * stored long to the row whose id is workSpecId. Mode 0 sets last_enqueue_time and returns Unit.
 * Any other mode sets schedule_requested_at and returns the boxed int from SQLiteConnectionUtil.a.
 * The statement is closed on both success and failure, and any throwable reaches the caller
 * unchanged.
 */
package unnamed;

import androidx.room.util.SQLiteConnectionUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import androidx.work.impl.model.WorkSpecDao_Impl;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class WorkSpecTimestampUpdater implements Function1 {

    public WorkSpecTimestampUpdater(long j, int i, String str) {
        // The same long is bound in either mode, to last_enqueue_time or to schedule_requested_at.
        mode = i;
        lastEnqueueTime = j;
        workSpecId = str;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        try {
            int mode = this.mode;
            String workSpecId = this.workSpecId;
            long lastEnqueueTime = this.lastEnqueueTime;
            SQLiteConnection sQLiteConnection = (SQLiteConnection) obj;
            WorkSpecDao_Impl.Companion companion = WorkSpecDao_Impl.d;
            switch (mode) {
                case 0:
                    sQLiteConnection.getClass();
                    SQLiteStatement statement = sQLiteConnection.prepare("UPDATE workspec SET last_enqueue_time=? WHERE id=?");
                    try {
                        // Placeholders are numbered from 1: first the timestamp, then the id.
                        statement.bindLong(1, lastEnqueueTime);
                        statement.bindText(2, workSpecId);
                        statement.X0();
                        statement.close();
                        return Unit.INSTANCE;
                    } catch (Throwable th) {
                        // Closing before the rethrow keeps a failed bind or step from leaving the
                        // prepared statement open.
                        statement.close();
                        throw th;
                    }
                default:
                    sQLiteConnection.getClass();
                    SQLiteStatement scheduleStatement = sQLiteConnection.prepare("UPDATE workspec SET schedule_requested_at=? WHERE id=?");
                    try {
                        scheduleStatement.bindLong(1, lastEnqueueTime);
                        scheduleStatement.bindText(2, workSpecId);
                        scheduleStatement.X0();
                        int changedRows = SQLiteConnectionUtil.a(sQLiteConnection);
                        scheduleStatement.close();
                        return changedRows;
                    } catch (Throwable th2) {
                        scheduleStatement.close();
                        throw th2;
                    }
            }
        } catch (Throwable th3) {
            // Rethrows without wrapping, so checked exceptions from the connection pass through
            // undeclared.
            throw rethrow(th3);
        }
    }

    public final int mode;

    public final long lastEnqueueTime;

    public final String workSpecId;

    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
