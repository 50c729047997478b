package unnamed;

import androidx.room.DatabaseConfiguration;

/**
 * The connections of one Room database: its configuration, whether the database is configured already (readOnly) or being
 * configured (initializing), and the callbacks run when a connection opens.
 */
public abstract class TaskQueue {
    public final DatabaseConfiguration configuration;
    public final OpenCallback callbacks;
    public boolean readOnly;
    public boolean initializing;

    public interface OpenCallback {
        void onOpen(ConnectionSource database);
    }

    public TaskQueue(DatabaseConfiguration configuration, OpenCallback callbacks) {
        this.configuration = configuration;
        this.callbacks = callbacks;
    }

    /**
     * Configures a connection of a database not configured yet: creates or migrates the schema.
     */
    public abstract void onConfigure(ConnectionSource database);

    /**
     * A connection waits up to 3 s for a locked database.
     */
    public static void configure(ConnectionSource database) {
        SqlStatement statement = database.prepareStatement("PRAGMA busy_timeout");
        long busyTimeout;
        try {
            busyTimeout = statement.compiled.simpleQueryForLong();
        } finally {
            statement.close();
        }
        if (busyTimeout < 3000L) {
            SqlUtils.execSql(database, "PRAGMA busy_timeout = 3000");
        }
    }
}
