/*
 * Handles SQLite corruption reports by closing the damaged database and deleting its files from
 * disk. The reported database is wrapped in an Operation kept in the shared holder, so repeated
 * reports on the same database reuse one wrapper. A database that is already closed loses only its
 * own file. An open one is closed first, and then every attached database file is deleted, falling
 * back to the main path when the attached list cannot be read.
 */
package unnamed;

import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;
import android.util.Pair;

import java.io.IOException;
import java.util.List;

public final class CorruptionHandler implements DatabaseErrorHandler {
    public final MultiTypeHolder holder;
    public final DialogBuilderWrapper helper;

    public CorruptionHandler(final DialogBuilderWrapper helper, final MultiTypeHolder holder) {
        this.helper = helper;
        this.holder = holder;
    }

    @Override
    public final void onCorruption(final SQLiteDatabase dbObj) {
        int initMarker = DatabaseOpenHelper.initMarker;
        // The cached wrapper is reused only when it wraps this same database object; otherwise a
        // new one replaces it in the holder so later reports find it.
        Operation db = (Operation) this.holder.value;
        if (db == null || !db.database.equals(dbObj)) {
            db = new Operation(dbObj);
            this.holder.value = db;
        }
        final SQLiteDatabase database = db.database;
        Log.e("SupportSQLite", "Corruption reported by sqlite on database: " + database.getPath());
        // A closed database cannot be asked for its attached databases, so only its own path is
        // deleted; a null path deletes nothing.
        if (!database.isOpen()) {
            final String path = database.getPath();
            if (path != null) {
                DialogBuilderWrapper.deleteDatabaseFile(path);
            }
            return;
        }
        // Stays null when listing the attached databases throws, which selects the main-path
        // fallback in the finally block.
        List<Pair<String, String>> attachedDbs = null;
        try {
            try {
                attachedDbs = database.getAttachedDbs();
            }
            catch (SQLiteException ex2) {}
            try {
                // The database is closed before any file is deleted; an IOException here is
                // swallowed so deletion still runs.
                db.close();
            }
            catch (IOException ex3) {}
        }
        finally {
            // delete the database files even if closing failed
            if (attachedDbs != null) {
                for (Pair<String, String> pair : attachedDbs) {
                    // Each pair holds an attached database's name first and its file path second.
                    DialogBuilderWrapper.deleteDatabaseFile(pair.second);
                }
            }
            else {
                final String path2 = database.getPath();
                if (path2 != null) {
                    DialogBuilderWrapper.deleteDatabaseFile(path2);
                }
            }
        }
    }
}
