/*
 * Lazily creates one AppDatabase and caches it for the life of the class, behind a synchronized
 * singleton holder.
 */
package unnamed;

import android.content.Context;

public final class DatabaseHolder {
    public static final DatabaseHolder INSTANCE;
    public AppDatabase database;

    static {
        DatabaseHolder databaseHolder = new DatabaseHolder();
        INSTANCE = databaseHolder;
        databaseHolder.database = null;
    }

    public static AppDatabase getDatabase(Context context) {
        Context applicationContext;
        DatabaseHolder databaseHolder = INSTANCE;
        AppDatabase database;
        // Locking the singleton makes the null check and the creation one atomic step, so
        // concurrent first calls still build only one database.
        synchronized (databaseHolder) {
            database = databaseHolder.database;
            if (database == null) {
                // The application context is preferred so the cached database does not keep a
                // short-lived context such as an activity alive; the given context is used only
                // when the application context is null.
                if (context.getApplicationContext() != null) {
                    applicationContext = context.getApplicationContext();
                } else {
                    applicationContext = context;
                }
                database = new AppDatabase(applicationContext);
                databaseHolder.database = database;
            }
        }
        return database;
    }
}
