/*
 * Holds one operation code and one string, and each invoke() runs the query or update chosen by
 * that code. Every branch except code 4 treats its input as a SQLiteConnection and prepares one
 * SQL statement on androidx.work tables (dependency, Preference, SystemIdInfo, workname,
 * WorkProgress, workspec, worktag). In each of these, queryArg is the value bound to the
 * statement's single placeholder. The branch reads the rows it needs and closes the statement in a
 * finally block. Code 4 instead joins a String input with queryArg. Any throwable from a branch
 * reaches the caller unchanged through rethrow().
 */
package unnamed;

import androidx.room.util.SQLiteConnectionUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OutOfQuotaPolicy;
import androidx.work.WorkInfo;
import androidx.work.impl.model.DependencyDao_Impl;
import androidx.work.impl.model.PreferenceDao_Impl;
import androidx.work.impl.model.SystemIdInfoDao_Impl;
import androidx.work.impl.model.WorkNameDao_Impl;
import androidx.work.impl.model.WorkProgressDao_Impl;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.model.WorkSpecDao_Impl;
import androidx.work.impl.model.WorkTagDao_Impl;
import androidx.work.impl.model.WorkTypeConverters;
import androidx.work.impl.utils.NetworkRequestCompat;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

/**
 * invoke() expects a different input type depending on operation: a String for code 4 and a
 * SQLiteConnection for every other code. A mismatch fails at the cast with ClassCastException.
 */
public final class WorkDatabaseQueryFunction implements Function1 {
    /**
     * Codes 0 to 18 each pick a branch; any other value falls through to the default branch, which
     * deletes worktag rows.
     */
    public final int operation;
    /**
     * Passed with index 1 in every SQL branch, matching the one ? in each statement; in code 4 it
     * is the string combined with the input.
     */
    public final String queryArg;

    public WorkDatabaseQueryFunction(String queryArg, int operation) {
        this.operation = operation;
        this.queryArg = queryArg;
    }

    @Override
    public final Object invoke(Object input) {
        // Everything sits inside this try so that any throwable, checked or not, leaves through
        // rethrow() as the same object.
        try {
            int operation = this.operation;
            String queryArg = this.queryArg;
            switch (operation) {
                case 0: {
                    SQLiteConnection connection = (SQLiteConnection) input;
                    DependencyDao_Impl.Companion companion = DependencyDao_Impl.c;
                    // Calling getClass() on the input throws NullPointerException for a null input
                    // before any SQL is prepared; the same check recurs in each branch.
                    connection.getClass();
                    SQLiteStatement statement =
                            connection.g1("SELECT work_spec_id FROM dependency WHERE prerequisite_id=?");
                    try {
                        // Index 1 refers to the first and only ? in the SQL text; this binding
                        // must happen before the statement is read below.
                        statement.T(1, queryArg);
                        List<String> workSpecIds = new ArrayList<>();
                        while (true) {
                            // The list is returned only when X0 reports false, so a prerequisite
                            // id with no dependents yields an empty list, never null.
                            if (!statement.X0()) {
                                return workSpecIds;
                            }
                            workSpecIds.add(statement.r0(0));
                        }
                    } finally {
                        // Closing in finally releases the statement on both the normal return and
                        // any exception thrown while reading.
                        statement.close();
                    }
                }
                case 1: {
                    SQLiteConnection connection = (SQLiteConnection) input;
                    DependencyDao_Impl.Companion companion = DependencyDao_Impl.c;
                    connection.getClass();
                    SQLiteStatement statement =
                            connection.g1("SELECT COUNT(*)>0 FROM dependency WHERE prerequisite_id=?");
                    try {
                        statement.T(1, queryArg);
                        boolean hasDependencies = false;
                        // If X0 reports no row, the result stays false; any non-zero value read
                        // from column 0 counts as true.
                        if (statement.X0() && (int) statement.getLong(0) != 0) {
                            hasDependencies = true;
                        }
                        return hasDependencies;
                    } finally {
                        statement.close();
                    }
                }
                case 2: {
                    SQLiteConnection connection = (SQLiteConnection) input;
                    DependencyDao_Impl.Companion companion = DependencyDao_Impl.c;
                    connection.getClass();
                    SQLiteStatement statement =
                            connection.g1("SELECT COUNT(*)=0 FROM dependency WHERE work_spec_id=? AND prerequisite_id IN (SELECT id FROM workspec WHERE state!=2)");
                    try {
                        statement.T(1, queryArg);
                        boolean hasUnfinishedPrerequisites = false;
                        // True is returned exactly when the query's single value is non-zero, that
                        // is, when the count above was zero.
                        if (statement.X0() && (int) statement.getLong(0) != 0) {
                            hasUnfinishedPrerequisites = true;
                        }
                        return hasUnfinishedPrerequisites;
                    } finally {
                        statement.close();
                    }
                }
                case 3: {
                    SQLiteConnection connection = (SQLiteConnection) input;
                    PreferenceDao_Impl.Companion companion = PreferenceDao_Impl.c;
                    connection.getClass();
                    SQLiteStatement statement =
                            connection.g1("SELECT long_value FROM Preference where `key`=?");
                    try {
                        statement.T(1, queryArg);
                        // Returns null both when no row has this key and when its long_value is
                        // SQL NULL, so callers cannot tell those two cases apart; otherwise the
                        // stored value is boxed as a Long.
                        return statement.X0() && !statement.isNull(0) ?
                                Long.valueOf(statement.getLong(0)) : null;
                    } finally {
                        statement.close();
                    }
                }
                case 4: {
                    String itemId = (String) input;
                    // getClass() turns a null input into a NullPointerException before the strings
                    // are combined.
                    itemId.getClass();
                    // When StringsKt.p(itemId) is true, the longer of the two strings is returned,
                    // with itemId winning ties. For example, itemId "xy" with queryArg "ab"
                    // returns "xy". When it is false, queryArg is prefixed, so queryArg "ab" and
                    // itemId "c" give "abc".
                    return StringsKt.p(itemId) ? (itemId.length() >= queryArg.length() ? itemId : queryArg) :
                            queryArg.concat(itemId);
                }
                case 5: {
                    SQLiteConnection connection = (SQLiteConnection) input;
                    SystemIdInfoDao_Impl.Companion companion = SystemIdInfoDao_Impl.c;
                    connection.getClass();
                    SQLiteStatement statement =
                            connection.g1("DELETE FROM SystemIdInfo where work_spec_id=?");
                    try {
                        statement.T(1, queryArg);
                        // The result of X0 is not used because a DELETE produces no rows to read.
                        statement.X0();
                        return Unit.a;
                    } finally {
                        statement.close();
                    }
                }
                case 6: {
                    SQLiteConnection connection = (SQLiteConnection) input;
                    WorkNameDao_Impl.Companion companion = WorkNameDao_Impl.c;
                    connection.getClass();
                    SQLiteStatement statement =
                            connection.g1("SELECT name FROM workname WHERE work_spec_id=?");
                    try {
                        statement.T(1, queryArg);
                        List<String> workNames = new ArrayList<>();
                        while (true) {
                            if (!statement.X0()) {
                                return workNames;
                            }
                            workNames.add(statement.r0(0));
                        }
                    } finally {
                        statement.close();
                    }
                }
                case 7: {
                    SQLiteConnection connection = (SQLiteConnection) input;
                    WorkProgressDao_Impl.Companion companion = WorkProgressDao_Impl.b;
                    connection.getClass();
                    SQLiteStatement statement =
                            connection.g1("DELETE from WorkProgress where work_spec_id=?");
                    try {
                        statement.T(1, queryArg);
                        statement.X0();
                        return Unit.a;
                    } finally {
                        statement.close();
                    }
                }
                case 8: {
                    SQLiteConnection connection = (SQLiteConnection) input;
                    WorkSpecDao_Impl.Companion companion = WorkSpecDao_Impl.d;
                    connection.getClass();
                    // SELECT * brings back every workspec column, and each one needed is read
                    // below through an index looked up by name.
                    SQLiteStatement statement = connection.g1("SELECT * FROM workspec WHERE id=?");
                    try {
                        statement.T(1, queryArg);
                        // Every column index is resolved by name before the first row is read, so
                        // the reads below do not rely on the column order that SELECT * produces.
                        int idIndex = SQLiteStatementUtil.c(statement, "id");
                        int stateIndex = SQLiteStatementUtil.c(statement, "state");
                        int workerClassNameIndex =
                                SQLiteStatementUtil.c(statement, "worker_class_name");
                        int inputMergerClassNameIndex =
                                SQLiteStatementUtil.c(statement, "input_merger_class_name");
                        int dataIndex = SQLiteStatementUtil.c(statement, "input");
                        int outputIndex = SQLiteStatementUtil.c(statement, "output");
                        int initialDelayIndex =
                                SQLiteStatementUtil.c(statement, "initial_delay");
                        int intervalDurationIndex =
                                SQLiteStatementUtil.c(statement, "interval_duration");
                        int flexDurationIndex =
                                SQLiteStatementUtil.c(statement, "flex_duration");
                        int runAttemptCountIndex =
                                SQLiteStatementUtil.c(statement, "run_attempt_count");
                        int backoffPolicyIndex =
                                SQLiteStatementUtil.c(statement, "backoff_policy");
                        int backoffDelayDurationIndex =
                                SQLiteStatementUtil.c(statement, "backoff_delay_duration");
                        int lastEnqueueTimeIndex =
                                SQLiteStatementUtil.c(statement, "last_enqueue_time");
                        int minimumRetentionDurationIndex =
                                SQLiteStatementUtil.c(statement, "minimum_retention_duration");
                        int scheduleRequestedAtIndex =
                                SQLiteStatementUtil.c(statement, "schedule_requested_at");
                        int runInForegroundIndex =
                                SQLiteStatementUtil.c(statement, "run_in_foreground");
                        int outOfQuotaPolicyIndex =
                                SQLiteStatementUtil.c(statement, "out_of_quota_policy");
                        int periodCountIndex =
                                SQLiteStatementUtil.c(statement, "period_count");
                        int generationIndex =
                                SQLiteStatementUtil.c(statement, "generation");
                        int nextScheduleTimeOverrideIndex =
                                SQLiteStatementUtil.c(statement, "next_schedule_time_override");
                        int nextScheduleTimeOverrideGenerationIndex =
                                SQLiteStatementUtil.c(statement,
                                        "next_schedule_time_override_generation");
                        int stopReasonIndex =
                                SQLiteStatementUtil.c(statement, "stop_reason");
                        int traceTagIndex =
                                SQLiteStatementUtil.c(statement, "trace_tag");
                        int backoffOnSystemInterruptionsIndex =
                                SQLiteStatementUtil.c(statement,
                                        "backoff_on_system_interruptions");
                        int requiredNetworkTypeIndex =
                                SQLiteStatementUtil.c(statement, "required_network_type");
                        int requiredNetworkRequestIndex =
                                SQLiteStatementUtil.c(statement, "required_network_request");
                        int requiresChargingIndex =
                                SQLiteStatementUtil.c(statement, "requires_charging");
                        int requiresDeviceIdleIndex =
                                SQLiteStatementUtil.c(statement, "requires_device_idle");
                        int requiresBatteryNotLowIndex =
                                SQLiteStatementUtil.c(statement, "requires_battery_not_low");
                        int requiresStorageNotLowIndex =
                                SQLiteStatementUtil.c(statement, "requires_storage_not_low");
                        int triggerContentUpdateDelayIndex =
                                SQLiteStatementUtil.c(statement,
                                        "trigger_content_update_delay");
                        int triggerMaxContentDelayIndex =
                                SQLiteStatementUtil.c(statement, "trigger_max_content_delay");
                        int contentUriTriggersIndex =
                                SQLiteStatementUtil.c(statement, "content_uri_triggers");
                        // Stays null when no workspec row has this id, so a missing id returns
                        // null rather than throwing.
                        WorkSpec workSpec = null;
                        if (statement.X0()) {
                            String id = statement.r0(idIndex);
                            WorkInfo.State state =
                                    WorkTypeConverters.f((int) statement.getLong(stateIndex));
                            String workerClassName = statement.r0(workerClassNameIndex);
                            String inputMergerClassName =
                                    statement.r0(inputMergerClassNameIndex);
                            // The input and output columns are blobs, each rebuilt into a Data
                            // object.
                            Data inputData = Data.b.a(statement.getBlob(dataIndex));
                            Data output = Data.b.a(statement.getBlob(outputIndex));
                            long initialDelay = statement.getLong(initialDelayIndex);
                            long intervalDuration =
                                    statement.getLong(intervalDurationIndex);
                            long flexDuration = statement.getLong(flexDurationIndex);
                            int runAttemptCount =
                                    (int) statement.getLong(runAttemptCountIndex);
                            BackoffPolicy backoffPolicy =
                                    WorkTypeConverters.c((int) statement.getLong(backoffPolicyIndex));
                            long backoffDelayDuration =
                                    statement.getLong(backoffDelayDurationIndex);
                            long lastEnqueueTime =
                                    statement.getLong(lastEnqueueTimeIndex);
                            long minimumRetentionDuration =
                                    statement.getLong(minimumRetentionDurationIndex);
                            long scheduleRequestedAt =
                                    statement.getLong(scheduleRequestedAtIndex);
                            // Flag columns are stored as integers, and any non-zero value reads as
                            // true.
                            boolean runInForeground =
                                    (int) statement.getLong(runInForegroundIndex) != 0;
                            OutOfQuotaPolicy outOfQuotaPolicy =
                                    WorkTypeConverters.e((int) statement.getLong(outOfQuotaPolicyIndex));
                            int periodCount =
                                    (int) statement.getLong(periodCountIndex);
                            int generation = (int) statement.getLong(generationIndex);
                            long nextScheduleTimeOverride =
                                    statement.getLong(nextScheduleTimeOverrideIndex);
                            int nextScheduleTimeOverrideGeneration =
                                    (int) statement.getLong(nextScheduleTimeOverrideGenerationIndex);
                            int stopReason =
                                    (int) statement.getLong(stopReasonIndex);
                            // trace_tag is the only string column here checked for SQL NULL first,
                            // and stays null when the column is NULL.
                            String traceTag =
                                    statement.isNull(traceTagIndex) ? null : statement.r0(traceTagIndex);
                            // This column has three outcomes: SQL NULL gives a null Boolean, 0
                            // gives false, and any other value gives true.
                            Integer interruptionsFlag =
                                    statement.isNull(backoffOnSystemInterruptionsIndex) ?
                                            null : (int) statement.getLong(backoffOnSystemInterruptionsIndex);
                            Boolean backoffOnSystemInterruptions =
                                    interruptionsFlag != null ?
                                            interruptionsFlag != 0 : null;
                            NetworkType requiredNetworkType =
                                    WorkTypeConverters.d((int) statement.getLong(requiredNetworkTypeIndex));
                            // The network request and the content URI triggers are stored as blobs
                            // and decoded by WorkTypeConverters.
                            NetworkRequestCompat requiredNetworkRequest =
                                    WorkTypeConverters.j(statement.getBlob(requiredNetworkRequestIndex));
                            boolean requiresCharging =
                                    (int) statement.getLong(requiresChargingIndex) != 0;
                            boolean requiresDeviceIdle =
                                    (int) statement.getLong(requiresDeviceIdleIndex) != 0;
                            boolean requiresBatteryNotLow =
                                    (int) statement.getLong(requiresBatteryNotLowIndex) != 0;
                            boolean requiresStorageNotLow =
                                    (int) statement.getLong(requiresStorageNotLowIndex) != 0;
                            long triggerContentUpdateDelay =
                                    statement.getLong(triggerContentUpdateDelayIndex);
                            long triggerMaxContentDelay =
                                    statement.getLong(triggerMaxContentDelayIndex);
                            LinkedHashSet contentUriTriggers =
                                    WorkTypeConverters.a(statement.getBlob(contentUriTriggersIndex));
                            // The network, charging, idle, battery, storage and content-trigger
                            // columns are gathered into one Constraints value, which WorkSpec then
                            // takes as a single argument.
                            Constraints constraints = new Constraints(
                                    requiredNetworkRequest,
                                    requiredNetworkType,
                                    requiresCharging,
                                    requiresDeviceIdle,
                                    requiresBatteryNotLow,
                                    requiresStorageNotLow,
                                    triggerContentUpdateDelay,
                                    triggerMaxContentDelay,
                                    contentUriTriggers
                            );
                            // The arguments are positional and several share the type long or int,
                            // so swapping two of them still compiles but puts values in the wrong
                            // fields. The order must follow the constructor exactly.
                            workSpec = new WorkSpec(
                                    id,
                                    state,
                                    workerClassName,
                                    inputMergerClassName,
                                    inputData,
                                    output,
                                    initialDelay,
                                    intervalDuration,
                                    flexDuration,
                                    constraints,
                                    runAttemptCount,
                                    backoffPolicy,
                                    backoffDelayDuration,
                                    lastEnqueueTime,
                                    minimumRetentionDuration,
                                    scheduleRequestedAt,
                                    runInForeground,
                                    outOfQuotaPolicy,
                                    periodCount,
                                    generation,
                                    nextScheduleTimeOverride,
                                    nextScheduleTimeOverrideGeneration,
                                    stopReason,
                                    traceTag,
                                    backoffOnSystemInterruptions
                            );
                        }
                        // Only the first matching row, if any, is turned into a WorkSpec.
                        return workSpec;
                    } finally {
                        statement.close();
                    }
                }
                case 9: {
                    SQLiteConnection connection = (SQLiteConnection) input;
                    WorkSpecDao_Impl.Companion companion = WorkSpecDao_Impl.d;
                    connection.getClass();
                    SQLiteStatement statement =
                            connection.g1("SELECT state FROM workspec WHERE id=?");
                    try {
                        statement.T(1, queryArg);
                        if (statement.X0()) {
                            // The state column is checked for NULL, so both a missing row and a
                            // NULL state lead to the null return below.
                            Integer stateCode =
                                    statement.isNull(0) ? null : (int) statement.getLong(0);
                            if (stateCode != null) {
                                return WorkTypeConverters.f(stateCode);
                            }
                        }
                        return null;
                    } finally {
                        statement.close();
                    }
                }
                case 10: {
                    SQLiteConnection connection = (SQLiteConnection) input;
                    WorkSpecDao_Impl.Companion companion = WorkSpecDao_Impl.d;
                    connection.getClass();
                    SQLiteStatement statement =
                            connection.g1("DELETE FROM workspec WHERE id=?");
                    try {
                        statement.T(1, queryArg);
                        statement.X0();
                        return Unit.a;
                    } finally {
                        statement.close();
                    }
                }
                case 11: {
                    SQLiteConnection connection = (SQLiteConnection) input;
                    WorkSpecDao_Impl.Companion companion = WorkSpecDao_Impl.d;
                    connection.getClass();
                    SQLiteStatement statement = connection.g1(
                            "SELECT id, state FROM workspec WHERE id IN (SELECT work_spec_id FROM workname WHERE name=?)");
                    try {
                        statement.T(1, queryArg);
                        List<WorkSpec.IdAndState> result = new ArrayList<>();
                        while (statement.X0()) {
                            String id = statement.r0(0);
                            WorkInfo.State state =
                                    WorkTypeConverters.f((int) statement.getLong(1));
                            // A NULL id column makes this getClass() call throw
                            // NullPointerException instead of adding a pair with no id.
                            id.getClass();
                            WorkSpec.IdAndState iAndS = new WorkSpec.IdAndState();
                            iAndS.a = id;
                            iAndS.b = state;
                            result.add(iAndS);
                        }
                        return result;
                    } finally {
                        statement.close();
                    }
                }
                case 12: {
                    SQLiteConnection connection = (SQLiteConnection) input;
                    WorkSpecDao_Impl.Companion companion = WorkSpecDao_Impl.d;
                    connection.getClass();
                    SQLiteStatement statement =
                            connection.g1("UPDATE workspec SET run_attempt_count=0 WHERE id=?");
                    try {
                        statement.T(1, queryArg);
                        statement.X0();
                        return SQLiteConnectionUtil.a(connection);
                    } finally {
                        statement.close();
                    }
                }
                case 13: {
                    SQLiteConnection connection = (SQLiteConnection) input;
                    WorkSpecDao_Impl.Companion companion = WorkSpecDao_Impl.d;
                    connection.getClass();
                    SQLiteStatement statement =
                            connection.g1("UPDATE workspec SET period_count=period_count+1 WHERE id=?");
                    try {
                        statement.T(1, queryArg);
                        statement.X0();
                        return Unit.a;
                    } finally {
                        statement.close();
                    }
                }
                case 14: {
                    SQLiteConnection connection = (SQLiteConnection) input;
                    WorkSpecDao_Impl.Companion companion = WorkSpecDao_Impl.d;
                    connection.getClass();
                    SQLiteStatement statement = connection.g1(
                            "SELECT output FROM workspec WHERE id IN\n             (SELECT prerequisite_id FROM dependency WHERE work_spec_id=?)");
                    try {
                        statement.T(1, queryArg);
                        List<Data> result = new ArrayList<>();
                        while (statement.X0()) {
                            result.add(Data.b.a(statement.getBlob(0)));
                        }
                        return result;
                    } finally {
                        statement.close();
                    }
                }
                case 15: {
                    SQLiteConnection connection = (SQLiteConnection) input;
                    WorkSpecDao_Impl.Companion companion = WorkSpecDao_Impl.d;
                    connection.getClass();
                    SQLiteStatement statement = connection.g1(
                            "SELECT id FROM workspec WHERE state NOT IN (2, 3, 5) AND id IN (SELECT work_spec_id FROM workname WHERE name=?)");
                    try {
                        statement.T(1, queryArg);
                        List<String> result = new ArrayList<>();
                        while (statement.X0()) {
                            result.add(statement.r0(0));
                        }
                        return result;
                    } finally {
                        statement.close();
                    }
                }
                case 16: {
                    SQLiteConnection connection = (SQLiteConnection) input;
                    WorkSpecDao_Impl.Companion companion = WorkSpecDao_Impl.d;
                    connection.getClass();
                    SQLiteStatement statement = connection.g1(
                            "UPDATE workspec SET stop_reason = CASE WHEN state=1 THEN 1 ELSE -256 END, state=5 WHERE id=?");
                    try {
                        statement.T(1, queryArg);
                        statement.X0();
                        return SQLiteConnectionUtil.a(connection);
                    } finally {
                        statement.close();
                    }
                }
                case 17: {
                    SQLiteConnection connection = (SQLiteConnection) input;
                    WorkSpecDao_Impl.Companion companion = WorkSpecDao_Impl.d;
                    connection.getClass();
                    SQLiteStatement statement =
                            connection.g1("UPDATE workspec SET run_attempt_count=run_attempt_count+1 WHERE id=?");
                    try {
                        statement.T(1, queryArg);
                        statement.X0();
                        return SQLiteConnectionUtil.a(connection);
                    } finally {
                        statement.close();
                    }
                }
                case 18: {
                    SQLiteConnection connection = (SQLiteConnection) input;
                    WorkTagDao_Impl.Companion companion = WorkTagDao_Impl.c;
                    connection.getClass();
                    SQLiteStatement statement =
                            connection.g1("SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?");
                    try {
                        statement.T(1, queryArg);
                        List<String> tags = new ArrayList<>();
                        while (true) {
                            if (!statement.X0()) {
                                return tags;
                            }
                            tags.add(statement.r0(0));
                        }
                    } finally {
                        statement.close();
                    }
                }
                default: {
                    // Reached for every code outside 0 to 18, including negative ones; it removes
                    // all worktag rows for this work spec id.
                    SQLiteConnection connection = (SQLiteConnection) input;
                    WorkTagDao_Impl.Companion companion = WorkTagDao_Impl.c;
                    connection.getClass();
                    SQLiteStatement statement =
                            connection.g1("DELETE FROM worktag WHERE work_spec_id=?");
                    try {
                        statement.T(1, queryArg);
                        statement.X0();
                        return Unit.a;
                    } finally {
                        statement.close();
                    }
                }
            }
        } catch (Throwable throwable) {
            // rethrow() never returns, but writing throw in front of it lets the compiler treat
            // this path as ending here, so invoke() needs no return after the catch.
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable unchanged, checked or not.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time and never checked, so the original throwable, even a
        // checked exception, is thrown unchanged without being wrapped.
        throw (T) thrown;
    }
}
