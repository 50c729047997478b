package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.io.Closeable;
import java.io.IOException;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

/**
 * Room's view of an open framework database (FrameworkSQLiteDatabase): statements are compiled on
 * the wrapped SQLiteDatabase.
 */
public final class Operation implements Closeable {
    // SQLiteDatabase.getThreadSession, looked up once by reflection (null where it is hidden).
    public static final Lazy threadSessionMethod = LazyKt.lazy(LazyThreadSafetyMode.NONE, new TaskSupplier((byte) 4));

    public final SQLiteDatabase database;

    public Operation(SQLiteDatabase database) {
        this.database = database;
    }

    public SqlStatement prepare(String sql) {
        return new SqlStatement(database.compileStatement(sql));
    }

    @Override
    public void close() throws IOException {
        database.close();
    }
}
