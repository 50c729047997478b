/*
 * Base for SQL statements: keeps the owning database, the SQL text and a closed flag, and
 * checkNotClosed reports a failure through TestBaseClass.fail when that flag is set.
 */
package unnamed;

public abstract class AbstractStatement implements Statement {
    public final SqlDatabase connection;
    public final String sql;
    public boolean closed;

    public AbstractStatement(SqlDatabase connection, String sql) {
        this.connection = connection;
        this.sql = sql;
    }

    public final void checkNotClosed() {
        if (closed) {
            TestBaseClass.fail(21, "statement is closed");
            throw null;
        }
    }
}
