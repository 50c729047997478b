package unnamed;

/**
 * Runs one SQL statement that returns no rows.
 */
public final class SqlUtils {
    public static void execSql(ConnectionSource database, String sql) {
        SqlStatement statement = database.prepareStatement(sql);
        try {
            statement.compiled.execute();
        } finally {
            statement.close();
        }
    }
}
