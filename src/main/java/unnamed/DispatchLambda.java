/*
 * Implements Function1 and runs one of ten small actions chosen by the kind byte, using the stored
 * receiver and argument plus the invocation argument. Six kinds take a ConnectionSource and
 * forward it, with the argument, to the receiver's delegate or cache. Kinds 6 and 7 run SQL
 * updates on the workspec table directly. Kind 1 removes a posted runnable from a handler. Kind 2
 * cancels work and then passes a failure on. Any Throwable is rethrown unchanged through
 * sneakyThrow.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DispatchLambda implements Function1 {
    /**
     * Selects the branch in invoke: values 0 to 8 each have their own case, and any other value
     * takes the default branch.
     */
    public final byte kind;
    /**
     * Object whose delegate, cache, handler or canceller the chosen branch uses; for kinds 6 and 7
     * it is the value written to the row instead.
     */
    public final Object receiver;
    /**
     * Second operand, cast per kind: a runnable, a pending result, a row id string, or the value
     * handed to the delegate.
     */
    public final Object argument;

    public DispatchLambda(Object obj, Object obj2, byte b) {
        this.kind = b;
        this.receiver = obj;
        this.argument = obj2;
    }

    @Override
    public final Object invoke(Object obj) {
        // One try covers every branch, so any Throwable, checked ones included, leaves through
        // sneakyThrow without Function1 declaring it.
        try {
            byte b = this.kind;
            Unit unit = Unit.INSTANCE;
            Object obj2 = this.argument;
            Object obj3 = this.receiver;
            StatementWrapper prepareStatement;
            switch (b) {
                case 0:
                    ArchiveHolder archiveHolder = (ArchiveHolder) obj3;
                    LabelPair labelPair = (LabelPair) obj2;
                    ConnectionSource connectionSource = (ConnectionSource) obj;
                    // getClass() forces an immediate NullPointerException for a null connection,
                    // before the delegate is reached; the later branches repeat this guard.
                    connectionSource.getClass();
                    archiveHolder.delegate.apply(connectionSource, labelPair);
                    return unit;
                case 1:
                    HandlerDispatcher handlerDispatcher = (HandlerDispatcher) obj3;
                    TypedRunnable typedRunnable = (TypedRunnable) obj2;
                    Throwable th = (Throwable) obj;
                    // Removing the runnable keeps it from running if it is still queued on the
                    // handler.
                    handlerDispatcher.handler.removeCallbacks(typedRunnable);
                    return unit;
                case 2:
                    WorkCanceller workCanceller = (WorkCancelHolder) obj3;
                    PendingResult pendingResult = (PendingResult) obj2;
                    FailureInfo failureInfo = (FailureInfo) obj;
                    // The canceller runs first, with a null cause, and only then does the pending
                    // result receive the failure info.
                    workCanceller.cancel(null);
                    ((PendingResultImpl) pendingResult).accept(failureInfo);
                    return unit;
                case 3:
                    LongLookup longLookup = (LongLookup) obj3;
                    Preference2 preference2 = (Preference2) obj2;
                    ConnectionSource connectionSource2 = (ConnectionSource) obj;
                    connectionSource2.getClass();
                    longLookup.cache.apply(connectionSource2, preference2);
                    return unit;
                case 4:
                    ObserverHolder observerHolder = (ObserverHolder) obj3;
                    ObserverArgs observerArgs = (ObserverArgs) obj2;
                    ConnectionSource connectionSource3 = (ConnectionSource) obj;
                    connectionSource3.getClass();
                    observerHolder.delegate.apply(connectionSource3, observerArgs);
                    return unit;
                case 5:
                    ServiceHolder2 serviceHolder2 = (ServiceHolder2) obj3;
                    KeyValuePair keyValuePair = (KeyValuePair) obj2;
                    ConnectionSource connectionSource4 = (ConnectionSource) obj;
                    connectionSource4.getClass();
                    serviceHolder2.cache.apply(connectionSource4, keyValuePair);
                    return unit;
                case 6:
                    StateHolder stateHolder = (StateHolder) obj3;
                    String str = (String) obj2;
                    ConnectionSource connectionSource5 = (ConnectionSource) obj;
                    connectionSource5.getClass();
                    // Parameter 1 is the encoded state and parameter 2 the row id, matching the
                    // two placeholders in order.
                    prepareStatement = connectionSource5.prepareStatement("UPDATE workspec SET state=? WHERE id=?");
                    int rows;
                    try {
                        prepareStatement.bindBlob(1, ResultSink.encodeState(stateHolder));
                        prepareStatement.bindString(2, str);
                        prepareStatement.executeUpdate();
                        // The row count is read from this connection while the statement is still
                        // open, before the finally block closes it.
                        rows = ResultSink.countRows(connectionSource5);
                    } finally {
                        prepareStatement.close();
                    }
                    // Kind 6 is the only branch whose result is a boxed row count rather than
                    // Unit.
                    return rows;
                case 7:
                    WorkOutput workOutput = (WorkOutput) obj3;
                    String str2 = (String) obj2;
                    ConnectionSource connectionSource6 = (ConnectionSource) obj;
                    connectionSource6.getClass();
                    prepareStatement = connectionSource6.prepareStatement("UPDATE workspec SET output=? WHERE id=?");
                    try {
                        WorkOutput workOutput2 = WorkOutput.DEFAULT;
                        // The output object is serialized to bytes by TestBaseClass.serialize and
                        // stored in the output column of the row with the given id.
                        prepareStatement.bindBytes(1, TestBaseClass.serialize(workOutput));
                        prepareStatement.bindString(2, str2);
                        prepareStatement.executeUpdate();
                    } finally {
                        prepareStatement.close();
                    }
                    return unit;
                case 8:
                    SettingsStore settingsStore = (SettingsStore) obj3;
                    ActionArgument actionArgument = (ActionArgument) obj2;
                    ConnectionSource connectionSource7 = (ConnectionSource) obj;
                    connectionSource7.getClass();
                    settingsStore.cache.apply(connectionSource7, actionArgument);
                    return unit;
                default:
                    HandlerRepository handlerRepository = (HandlerRepository) obj3;
                    KeyValue keyValue = (KeyValue) obj2;
                    ConnectionSource connectionSource8 = (ConnectionSource) obj;
                    connectionSource8.getClass();
                    handlerRepository.delegate.apply(connectionSource8, keyValue);
                    return unit;
            }
        } catch (Throwable thrown) {
            // sneakyThrow always throws itself; writing throw here only lets invoke end without a
            // return value.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original Throwable propagates as is, with no
        // wrapping.
        throw (T) thrown;
    }
}
