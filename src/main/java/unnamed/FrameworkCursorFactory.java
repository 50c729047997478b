/*
 * Adapts SqliteCursorFactory to the framework's SQLiteDatabase.CursorFactory: each cursor request
 * goes to create with all four arguments unchanged, and the result is cast to Cursor, so a
 * non-Cursor result fails with ClassCastException.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

public final class FrameworkCursorFactory implements SQLiteDatabase.CursorFactory {
    public final SqliteCursorFactory delegate;

    public FrameworkCursorFactory(SqliteCursorFactory sqliteCursorFactory) {
        this.delegate = sqliteCursorFactory;
    }

    @Override // android.database.sqlite.SQLiteDatabase.CursorFactory
    public final Cursor newCursor(SQLiteDatabase sQLiteDatabase, SQLiteCursorDriver sQLiteCursorDriver, String str, SQLiteQuery sQLiteQuery) {
        return (Cursor) this.delegate.create(sQLiteDatabase, sQLiteCursorDriver, str, sQLiteQuery);
    }
}
