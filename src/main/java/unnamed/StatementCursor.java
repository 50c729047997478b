/*
 * Wraps a prepared statement for SQL that returns no rows. Bind calls are forwarded after a closed
 * check, and step executes the statement and reports no row. Every column getter raises error 21
 * with the text "no row".
 */
package unnamed;

import java.io.IOException;

public final class StatementCursor extends AbstractStatement {
    public final SqlStatement statement;

    public StatementCursor(Operation client, String sql) {
        super(client, sql);
        // These getClass calls act as null checks, and they run only after super has already
        // received the arguments.
        client.getClass();
        sql.getClass();
        statement = client.prepare(sql);
    }

    @Override
    public final void bindLong(int index, long value) {
        checkNotClosed();
        statement.bindLong(index, value);
    }

    @Override
    public final void bindBlob(int index, byte[] value) {
        checkNotClosed();
        statement.bindBlob(index, value);
    }

    @Override
    public final void close() throws IOException {
        // The statement is closed before the flag is set, so if statement.close throws, closed
        // stays false.
        statement.close();
        closed = true;
    }

    @Override
    public final void bindNull(int index) {
        checkNotClosed();
        statement.bindNull(index);
    }

    @Override
    public final byte[] getBlob(int col) {
        checkNotClosed();
        SqlErrors.raise(21, "no row");
        throw null;
    }

    @Override
    public final int getColumnCount() {
        checkNotClosed();
        return 0;
    }

    @Override
    public final String getColumnName(int col) {
        checkNotClosed();
        SqlErrors.raise(21, "no row");
        throw null;
    }

    @Override
    public final long getLong(int col) {
        checkNotClosed();
        SqlErrors.raise(21, "no row");
        throw null;
    }

    @Override
    public final boolean isNull(int col) {
        checkNotClosed();
        SqlErrors.raise(21, "no row");
        throw null;
    }

    @Override
    public final void bindText(int index, String value) {
        // The null check on value runs before the closed check, so a null string throws
        // NullPointerException even on a closed cursor.
        value.getClass();
        checkNotClosed();
        statement.bindString(index, value);
    }

    /**
     * With no row state to rewind, reset does nothing.
     */
    @Override
    public final void reset() {}

    @Override
    public final String getText(int col) {
        checkNotClosed();
        SqlErrors.raise(21, "no row");
        throw null;
    }

    @Override
    public final boolean step() {
        checkNotClosed();
        // The statement runs on every call, and step always returns false, so a read loop stops at
        // once.
        statement.compiled.execute();
        return false;
    }
}
