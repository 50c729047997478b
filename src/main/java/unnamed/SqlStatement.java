package unnamed;

import android.database.sqlite.SQLiteStatement;

/**
 * One compiled SQL statement of a database connection; bind indexes start at 1.
 */
public final class SqlStatement implements AutoCloseable {
    public final SQLiteStatement compiled;

    public SqlStatement(SQLiteStatement compiled) {
        this.compiled = compiled;
    }

    public void bindLong(int index, long value) {
        compiled.bindLong(index, value);
    }

    public void bindBlob(int index, byte[] value) {
        compiled.bindBlob(index, value);
    }

    public void bindString(int index, String value) {
        compiled.bindString(index, value);
    }

    public void bindNull(int index) {
        compiled.bindNull(index);
    }

    public int executeUpdate() {
        return compiled.executeUpdateDelete();
    }

    @Override
    public void close() {
        compiled.close();
    }
}
