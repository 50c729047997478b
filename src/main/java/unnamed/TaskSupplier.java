package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;

import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorkers;

import java.lang.reflect.Method;
import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.random.AbstractPlatformRandom;
import kotlin.random.Random;

/**
 * Function0 whose result depends on kind. Kinds 0 to 11 each return a value, and any other kind
 * throws IllegalStateException.
 */
public final class TaskSupplier implements Function0 {
    public final byte kind;

    public TaskSupplier(byte kind) {
        this.kind = kind;
    }

    /**
     * The owner argument is not stored. Only kind affects invoke.
     */
    public TaskSupplier(Object owner, byte kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        byte b = this.kind;
        Unit unit = Unit.INSTANCE;
        Method method = null;
        switch (b) {
            case 0:
                AbstractPlatformRandom abstractPlatformRandom = Random.n;
                // nextInt(2147418112) yields 0..2147418111, so adding 65536 gives
                // 65536..2147483647. The sum reaches Integer.MAX_VALUE at most and never
                // overflows.
                return Integer.valueOf(abstractPlatformRandom.a().nextInt(2147418112) + 65536);
            case 1:
                return CrashlyticsWorkers.Companion.c();
            case 2:
                return CrashlyticsWorkers.Companion.a();
            case 3:
                return CrashlyticsWorkers.Companion.b();
            case 4:
                try {
                    // Any reflection failure, including a missing method or a denied
                    // setAccessible, returns null, so callers must handle null.
                    Method method2 = SQLiteDatabase.class.getDeclaredMethod("getThreadSession", null);
                    method2.setAccessible(true);
                    return method2;
                } catch (Throwable unused) {
                    return null;
                }
            case 5:
                try {
                    // Looks up beginTransaction on the return type of the thread-session method.
                    // The result is null when that method is null, its return type is null, or the
                    // lookup throws.
                    Method method3 = (Method) Operation.threadSessionMethod.getValue();
                    if (method3 != null) {
                        Class returnType = method3.getReturnType();
                        if (returnType != null) {
                            // beginTransaction(int, SQLiteTransactionListener, int, CancellationSignal)
                            method = returnType.getDeclaredMethod("beginTransaction", Integer.TYPE, SQLiteTransactionListener.class, Integer.TYPE, CancellationSignal.class);
                        }
                    }
                    return method;
                } catch (Throwable unused2) {
                    return null;
                }
            case 6:
                return unit;
            case 7:
                return unit;
            case 8:
                return ListWrapper.wrap(new ArrayList(0));
            case 9:
                // reading the field initializes the defaults class first
                DataSourceDefaults defaults = DataSourceDefaults.INSTANCE;
                return new TrackedDataSource(DefaultDataSource.INSTANCE);
            case 10:
                return unit;
            case 11:
                return Boolean.TRUE;
            default:
                throw new IllegalStateException("Expedited WorkRequests require a Worker to provide an implementation for `getForegroundInfo()`");
        }
    }
}
