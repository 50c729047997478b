/*
 * Builds cursors as a four-argument Kotlin function. It takes a database, a cursor driver, an
 * edit-table name and an SQLiteQuery, and passes a FrameworkSQLiteProgram wrapping that query to
 * the stored SupportSQLiteQuery's b. It then returns a SQLiteCursor built from the driver, the
 * table name and the same query.
 */
package unnamed;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;
import androidx.sqlite.db.framework.FrameworkSQLiteProgram;

import java.util.Objects;

import kotlin.jvm.functions.Function4;

public final class SqliteCursorFactory implements Function4 {
    public final SupportSQLiteQuery query;

    @Override // kotlin.jvm.functions.Function4
    public final Object f(Object obj, Object obj2, Object obj3, Object obj4) {
        SQLiteDatabase sQLiteDatabase = (SQLiteDatabase) obj;
        SQLiteCursorDriver sQLiteCursorDriver = (SQLiteCursorDriver) obj2;
        String str = (String) obj3;
        SQLiteQuery final_ = (SQLiteQuery) obj4;
        FrameworkSQLiteDatabase.Companion companion = FrameworkSQLiteDatabase.r;
        // requireNonNull fails fast with NullPointerException when no SQLiteQuery was supplied,
        // before anything is wrapped or passed on.
        FrameworkSQLiteProgram frameworkSQLiteProgram = new FrameworkSQLiteProgram(Objects.requireNonNull(final_));
        // The SQLiteQuery wrapped here is the same object handed to the cursor below, so whatever
        // b does through the program applies to the query the cursor reads from.
        this.query.b(frameworkSQLiteProgram);
        return new SQLiteCursor(sQLiteCursorDriver, str, final_);
    }

    public SqliteCursorFactory(SupportSQLiteQuery supportSQLiteQuery) {
        this.query=supportSQLiteQuery;
    }

}
