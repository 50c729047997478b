/*
 * Packs one of several WorkManager database or coroutine actions into a single Function1, picked
 * by kind. Target and value are fixed at construction, and the invoke argument supplies what the
 * action runs against. Kinds 0, 3, 4, 5 and the default pass the connection and an entity to b.c
 * on a DAO, kind 6 updates a work spec's output, and kind 7 updates its state. Kind 1 withdraws a
 * runnable from a HandlerContext, and kind 2 calls c(null) on a job and passes a ConstraintsState
 * to a channel. Every kind returns Unit except kind 7.
 */
package unnamed;

import androidx.room.util.SQLiteConnectionUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.impl.constraints.ConstraintsState;
import androidx.work.impl.model.Dependency;
import androidx.work.impl.model.DependencyDao_Impl;
import androidx.work.impl.model.Preference;
import androidx.work.impl.model.PreferenceDao_Impl;
import androidx.work.impl.model.SystemIdInfo;
import androidx.work.impl.model.SystemIdInfoDao_Impl;
import androidx.work.impl.model.WorkName;
import androidx.work.impl.model.WorkNameDao_Impl;
import androidx.work.impl.model.WorkSpecDao_Impl;
import androidx.work.impl.model.WorkTag;
import androidx.work.impl.model.WorkTagDao_Impl;
import androidx.work.impl.model.WorkTypeConverters;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobSupport;
import kotlinx.coroutines.android.HandlerContext;
import kotlinx.coroutines.android.HandlerContext$scheduleResumeAfterDelay$$inlined$Runnable$1;
import kotlinx.coroutines.channels.ProducerScope;
import kotlinx.coroutines.channels.SendChannel;

public final class DatabaseTransactionFunction implements Function1 {
    public final int kind;
    public final Object target;
    public final Object value;

    public DatabaseTransactionFunction(int i, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.value = obj2;
    }

    @Override
    public final Object invoke(Object argument) {
        try {
            int kind = this.kind;
            Object value = this.value;
            Object target = this.target;
            // kind selects which operation this function performs
            switch (kind) {
                case 0: {
                    DependencyDao_Impl dependencyDao_Impl = (DependencyDao_Impl) target;
                    Dependency dependency = (Dependency) value;
                    SQLiteConnection connection = (SQLiteConnection) argument;
                    DependencyDao_Impl.Companion companion = DependencyDao_Impl.Companion;
                    // Kinds 0, 3, 4, 5 and the default all follow this shape: target is the DAO,
                    // value is the entity, and the caller's connection goes straight to b.c.
                    dependencyDao_Impl.b.c(connection, dependency);
                    return Unit.INSTANCE;
                }
                case 1: {
                    HandlerContext handlerContext = (HandlerContext) target;
                    HandlerContext$scheduleResumeAfterDelay$$inlined$Runnable$1 runnable = (HandlerContext$scheduleResumeAfterDelay$$inlined$Runnable$1) value;
                    // Kind 1 never reads the invoke argument; it only calls removeCallbacks with
                    // the captured runnable on field s of the HandlerContext.
                    handlerContext.s.removeCallbacks(runnable);
                    return Unit.INSTANCE;
                }
                case 2: {
                    Job job = (Job) target;
                    SendChannel channel = (ProducerScope) value;
                    ConstraintsState state = (ConstraintsState) argument;
                    ((JobSupport) job).c(null);
                    channel.t(state);
                    return Unit.INSTANCE;
                }
                case 3: {
                    PreferenceDao_Impl preferenceDao_Impl = (PreferenceDao_Impl) target;
                    Preference preference = (Preference) value;
                    SQLiteConnection connection = (SQLiteConnection) argument;
                    PreferenceDao_Impl.Companion companion = PreferenceDao_Impl.Companion;
                    preferenceDao_Impl.b.c(connection, preference);
                    return Unit.INSTANCE;
                }
                case 4: {
                    SystemIdInfoDao_Impl systemIdInfoDao_Impl = (SystemIdInfoDao_Impl) target;
                    SystemIdInfo systemIdInfo = (SystemIdInfo) value;
                    SQLiteConnection connection = (SQLiteConnection) argument;
                    SystemIdInfoDao_Impl.Companion companion = SystemIdInfoDao_Impl.Companion;
                    systemIdInfoDao_Impl.b.c(connection, systemIdInfo);
                    return Unit.INSTANCE;
                }
                case 5: {
                    WorkNameDao_Impl workNameDao_Impl = (WorkNameDao_Impl) target;
                    WorkName workName = (WorkName) value;
                    SQLiteConnection connection = (SQLiteConnection) argument;
                    WorkNameDao_Impl.Companion companion = WorkNameDao_Impl.Companion;
                    workNameDao_Impl.b.c(connection, workName);
                    return Unit.INSTANCE;
                }
                case 6: {
                    Data data = (Data) target;
                    String str = (String) value;
                    SQLiteConnection connection = (SQLiteConnection) argument;
                    WorkSpecDao_Impl.Companion companion = WorkSpecDao_Impl.Companion;
                    SQLiteStatement statement = connection.prepare("UPDATE workspec SET output=? WHERE id=?");
                    try {
                        // Placeholder 1 takes the blob from Data.Companion.c(data), and
                        // placeholder 2 takes the work id string held in value.
                        statement.bindBlob(1, Data.Companion.c(data));
                        statement.bindText(2, str);
                        statement.X0();
                    } finally {
                        // Closing in finally releases the statement even when a bind or X0 throws,
                        // before the error reaches the rethrow below.
                        statement.close();
                    }
                    return Unit.INSTANCE;
                }
                case 7: {
                    WorkInfo.State state = (WorkInfo.State) target;
                    String str2 = (String) value;
                    SQLiteConnection connection = (SQLiteConnection) argument;
                    WorkSpecDao_Impl.Companion companion = WorkSpecDao_Impl.Companion;
                    SQLiteStatement statement = connection.prepare("UPDATE workspec SET state=? WHERE id=?");
                    int changedRows;
                    try {
                        // The state is stored as the integer from WorkTypeConverters.stateToInt,
                        // bound to placeholder 1 through k.
                        statement.k(1, WorkTypeConverters.stateToInt(state));
                        statement.bindText(2, str2);
                        statement.X0();
                        // Kind 7 alone returns something other than Unit: the int from
                        // SQLiteConnectionUtil.a, read on the same connection after X0 and before
                        // the statement closes, then boxed as an Integer.
                        changedRows = SQLiteConnectionUtil.a(connection);
                    } finally {
                        statement.close();
                    }
                    return changedRows;
                }
                default: {
                    WorkTagDao_Impl workTagDao_Impl = (WorkTagDao_Impl) target;
                    WorkTag workTag = (WorkTag) value;
                    SQLiteConnection connection = (SQLiteConnection) argument;
                    WorkTagDao_Impl.Companion companion = WorkTagDao_Impl.Companion;
                    workTagDao_Impl.b.c(connection, workTag);
                    return Unit.INSTANCE;
                }
            }
        } catch (Throwable th) {
            // rethrow is typed to return RuntimeException but always throws. Its unchecked cast
            // lets checked exceptions leave invoke, which declares none, without being wrapped.
            throw rethrow(th);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
