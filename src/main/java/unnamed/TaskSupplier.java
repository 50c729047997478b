/*
 * Acts as a no-argument function whose result is chosen by kind. The results are a random number,
 * Crashlytics thread checks, reflective lookups of SQLiteDatabase session methods, or fixed values
 * such as Unit, an empty list, a string-list serializer or TRUE. Any unknown kind throws an
 * exception. Nothing is stored besides kind.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;

import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorkers;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.random.Random;
import kotlinx.serialization.builtins.BuiltinSerializersKt;

public final class TaskSupplier implements Function0 {
    public final byte kind;

    public TaskSupplier(byte kind) {
        this.kind = kind;
    }

    /**
     * owner is not kept, so this behaves like the single-argument constructor.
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
                // nextInt's bound is exclusive, so the result runs from 65536 up to 2147418111 +
                // 65536 = 2147483647, which is Integer.MAX_VALUE, without overflowing.
                return Integer.valueOf(Random.Default.nextInt(2147418112) + 65536);
            case 1:
                CrashlyticsWorkers.Companion.checkNotMainThread();
                return unit;
            case 2:
                CrashlyticsWorkers.Companion.checkBlockingThread();
                return unit;
            case 3:
                CrashlyticsWorkers.Companion.checkBackgroundThread();
                return unit;
            case 4:
                try {
                    // A null parameter-type array selects the no-argument overload. Any lookup
                    // failure, including an unknown method, returns null instead of throwing.
                    Method threadSessionMethod = SQLiteDatabase.class.getDeclaredMethod("getThreadSession", null);
                    threadSessionMethod.setAccessible(true);
                    return threadSessionMethod;
                } catch (Throwable unused) {
                    return null;
                }
            case 5:
                try {
                    // The session class is the return type of the stored method. With no stored
                    // method or no return type, method keeps its initial null.
                    Method threadSessionMethod = (Method) Operation.threadSessionMethod.getValue();
                    if (threadSessionMethod != null) {
                        Class returnType = threadSessionMethod.getReturnType();
                        if (returnType != null) {
                            // beginTransaction(int, SQLiteTransactionListener, int, CancellationSignal)
                            method = returnType.getDeclaredMethod("beginTransaction", Integer.TYPE, SQLiteTransactionListener.class, Integer.TYPE, CancellationSignal.class);
                        }
                    }
                    return method;
                } catch (Throwable unused) {
                    return null;
                }
            case 6:
                return unit;
            case 7:
                return unit;
            case 8:
                return Collections.unmodifiableList(new ArrayList(0));
            case 9:
                // a list of strings' serializer
                return BuiltinSerializersKt.ListSerializer(BuiltinSerializersKt.serializer(StringCompanionObject.INSTANCE));
            case 10:
                return unit;
            case 11:
                return Boolean.TRUE;
            default:
                // Kinds outside 0 to 11 end here.
                throw new IllegalStateException("Expedited WorkRequests require a Worker to provide an implementation for `getForegroundInfo()`");
        }
    }
}
