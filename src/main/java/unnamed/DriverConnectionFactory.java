package unnamed;

import androidx.room.BaseRoomConnectionManager;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function0;

/**
 * Kind 0 opens a connection that rejects writes. Any other kind returns the plain connection from
 * open().
 */
public final class DriverConnectionFactory implements Function0 {
    public final int kind;
    public final String name;
    public final BaseRoomConnectionManager.DriverWrapper wrapper;

    public DriverConnectionFactory(BaseRoomConnectionManager.DriverWrapper driverWrapper, String str, int i) {
        this.kind = i;
        this.wrapper = driverWrapper;
        this.name = str;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        String str = this.name;
        BaseRoomConnectionManager.DriverWrapper driverWrapper = this.wrapper;
        switch (i) {
            case 0:
                SQLiteConnection connection = driverWrapper.open(str);
                // query_only = 1 makes SQLite refuse any statement that changes the database on
                // this connection.
                SQLite.execSQL(connection, "PRAGMA query_only = 1");
                return connection;
            default:
                return driverWrapper.open(str);
        }
    }
}
