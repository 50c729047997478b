/*
 * Bundles several callbacks in one class, where three Object arguments fixed at construction and a
 * kind byte decide what each entry point does. get stores an event by running a kind-8 copy of
 * itself inside the EventStore transaction, whose apply writes the event, its transport context,
 * any chunked payload and its metadata, and then schedules an upload. apply with kind 7 rebuilds
 * persisted events from a cursor, and other kinds gather dropped-event counts and storage size
 * into a DataHolder. The remaining methods launch a coroutine, complete a remote call, save and
 * announce a messaging token, or pass a task continuation on.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Log;

import androidx.car.app.IOnDoneCallback;
import androidx.car.app.utils.RemoteUtils;

import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsTasks;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

/**
 * Each entry point casts firstArg, secondArg and thirdArg to its own types, so the constructor
 * arguments must match the method the caller will invoke.
 */
public final class SqliteEventStoreTask implements ThenCallback, Supplier, Continuation3, Continuable, RemoteUtils.RemoteCall, TaskOwner {

    /**
     * In apply, 7 reads events and 8 inserts one while any other value collects metrics; in call,
     * 5 takes the result path and every other value the Throwable path.
     */
    public final byte kind;
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;

    public SqliteEventStoreTask(Object o1, Object o2, Object o3, byte kind) {
        this.kind = kind;
        this.firstArg = o1;
        this.secondArg = o2;
        this.thirdArg = o3;
    }

    /* Stores the event and schedules an upload for its destination. */
    @Override
    public Object get() {
        // Expects ServiceDependencies, then the destination Task, then the EventEnvelope to store;
        // returns null once the insert and scheduling are done.
        ServiceDependencies serviceDependencies = (ServiceDependencies) this.firstArg;
        Task task = (Task) this.secondArg;
        EventEnvelope eventInternal = (EventEnvelope) this.thirdArg;

        EventStore eventStore = serviceDependencies.primary;
        Priority priority = task.priority;

        String encodingName = eventInternal.transportName;
        String str = task.backendName;

        // The message is built and written only when the tag is loggable at level 3, which is
        // Log.DEBUG.
        String str2 = Checks.getTag("SQLiteEventStore");
        if (Log.isLoggable(str2, 3)) {
            Log.d(str2, "Storing event with priority=" + priority + ", name=" + encodingName + " for destination " + str);
        }

        // The insert runs inside the store's transaction as a new task of kind 8, so its apply
        // receives the database and writes the event row, payload chunks and metadata together; it
        // yields the new row id, or -1 when storage is full.
        Object f = eventStore.inTransaction(new SqliteEventStoreTask(eventStore, eventInternal, task, (byte) 8));
        ((Long) f).getClass();
        // Scheduling follows the insert unconditionally, so an upload is requested for the task
        // even when the event was dropped because the cache was full.
        serviceDependencies.config.schedule(task, 1, false);
        return null;
    }

    @Override
    public Object apply(Object obj) {

        // firstArg is the EventStore for every kind; what secondArg, thirdArg and obj hold depends
        // on kind.
        final byte kind = this.kind;
        final Object thirdArg = this.thirdArg;
        final Object secondArg = this.secondArg;
        final EventStore eventStore = (EventStore) this.firstArg;

        final LogEventDropReason REASON_UNKNOWN = LogEventDropReason.REASON_UNKNOWN;
        final LogEventDropReason MESSAGE_TOO_OLD = LogEventDropReason.MESSAGE_TOO_OLD;
        final LogEventDropReason CACHE_FULL = LogEventDropReason.CACHE_FULL;
        final LogEventDropReason PAYLOAD_TOO_BIG = LogEventDropReason.PAYLOAD_TOO_BIG;
        final LogEventDropReason MAX_RETRIES_REACHED = LogEventDropReason.MAX_RETRIES_REACHED;
        final LogEventDropReason INVALID_PAYLOD = LogEventDropReason.INVALID_PAYLOD;
        final LogEventDropReason SERVER_ERROR = LogEventDropReason.SERVER_ERROR;

        switch (kind) {

            default: { // collects dropped-event counts and storage metrics

                // secondArg is a map from transport name to its drop counts, filled here; thirdArg
                // is an ActiveScreen whose entries and fields collect the parts of the returned
                // DataHolder; obj is a cursor of rows holding transport name, reason code and
                // count.
                HashMap hashmap = (HashMap) secondArg;
                ActiveScreen activescreen = (ActiveScreen) thirdArg;
                ArrayList arraylist = (ArrayList) activescreen.entries;
                Cursor cursor1 = (Cursor) obj;

                eventStore.getClass();
                do {
                    if (!cursor1.moveToNext())
                        break;

                    String s = cursor1.getString(0);
                    int i = cursor1.getInt(1);
                    LogEventDropReason logEventDropReason = REASON_UNKNOWN;
                    // Codes 1 to 6 map to named reasons; 0 and any unknown code become
                    // REASON_UNKNOWN, unknown ones also logging a debug message. For example, a
                    // row with code 2 and count 5 adds a CACHE_FULL count of 5.
                    if (i != 0)
                        switch (i) {
                            case 1:
                                logEventDropReason = MESSAGE_TOO_OLD;
                                break;

                            case 2:
                                logEventDropReason = CACHE_FULL;
                                break;

                            case 3:
                                logEventDropReason = PAYLOAD_TOO_BIG;
                                break;

                            case 4:
                                logEventDropReason = MAX_RETRIES_REACHED;
                                break;

                            case 5:
                                logEventDropReason = INVALID_PAYLOD;
                                break;

                            case 6:
                                logEventDropReason = SERVER_ERROR;
                                break;

                            default:
                                Checks.debug("SQLiteEventStore", "%d is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN", i);
                                break;
                        }
                    long l = cursor1.getLong(2);
                    // The first row for a transport creates its list, so rows sharing a name are
                    // grouped in cursor order.
                    if (!((HashMap) (hashmap)).containsKey(s)) {
                        HashMap hashmap1 = hashmap;
                        ArrayList arraylist1 = new ArrayList();
                        hashmap1.put(s, arraylist1);
                    }
                    ((List) hashmap.get(s)).add(new DroppedEventCount(l, logEventDropReason));
                } while (true);

                // Each transport becomes one DroppedEventsGroup holding a read-only view of its
                // counts, appended to the ActiveScreen entries.
                Set set = hashmap.entrySet();
                Iterator iterator = set.iterator();
                do {
                    if (!iterator.hasNext())
                        break;
                    Map.Entry entry = (Map.Entry) iterator.next();
                    int l = DroppedEventsGroup.DEFAULT_VALUE;
                    ArrayList e = new ArrayList();
                    String transportName = (String) entry.getKey();
                    List list = Collections.unmodifiableList((List) entry.getValue());
                    DroppedEventsGroup dropped = new DroppedEventsGroup(transportName, list);
                    arraylist.add(dropped);
                } while (true);
                // The upload state pairs the stored last_metrics_upload_ms with this current clock
                // time.
                long l = eventStore.clock.getTime();
                SQLiteDatabase sqlitedatabase = eventStore.getDb();
                LastUploadState lastUploadState;

                sqlitedatabase.beginTransaction();
                try {
                    // Reads the single state row inside its own transaction; the cursor is closed
                    // even if the read fails, and the transaction is marked successful only after
                    // the read.
                    Cursor cursor = sqlitedatabase.rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1", new String[0]);
                    try {
                        cursor.moveToNext();
                        long l3 = cursor.getLong(0);
                        lastUploadState = new LastUploadState(l3, l);
                    } finally {
                        cursor.close();
                    }
                    sqlitedatabase.setTransactionSuccessful();
                } finally {
                    sqlitedatabase.endTransaction();
                }

                activescreen.window = lastUploadState;

                // Database size is page_count times page_size, e.g. 250 pages of 4096 bytes give
                // 1,024,000 bytes; it is paired with the maximum size from StoreConfig.DEFAULT,
                // not from the store's own config.
                long l1 = eventStore.getDb().compileStatement("PRAGMA page_count").simpleQueryForLong();
                long l2 = eventStore.getDb().compileStatement("PRAGMA page_size").simpleQueryForLong();
                long l4 = StoreConfig.DEFAULT.maxStorageSizeBytes;
                long l5 = l2 * l1;
                WindowConfig windowconfig = new WindowConfig(l5, l4);

                activescreen.metrics = new ContextHolder(windowconfig);
                activescreen.label = (String) eventStore.nameProvider.get();
                // Returns the upload window, an unmodifiable view of the groups, the storage
                // metrics and the name taken from nameProvider.
                return new DataHolder((LastUploadState) activescreen.window, Collections.unmodifiableList(arraylist), (ContextHolder) activescreen.metrics, (String) activescreen.label);
            }

            case 7: { // reads persisted events from the cursor

                // secondArg is the list that receives results and thirdArg the Task every read
                // event is tied to; obj is a cursor whose columns are read by position, 0 for the
                // row id through 11 for the encrypted experiment ids.
                Task task1 = (Task) thirdArg;
                ArrayList arrayList = (ArrayList) secondArg;
                Cursor cursor2 = (Cursor) (obj);
                while (cursor2.moveToNext()) {
                    long l8 = cursor2.getLong(0);
                    int j = cursor2.getInt(7);
                    // Column 7 is the inline flag: nonzero means the payload bytes sit in column 5
                    // of the same row.
                    boolean flag = j != 0;
                    EventBuilder builder = new EventBuilder();
                    builder.metadata = new HashMap();
                    String s2 = cursor2.getString(1);
                    // A null transport name is reported and ends the loop, so any later rows in
                    // the cursor are not read.
                    if (s2 == null) {
                        ErrorReporter.reportNull("Null transportName");
                        break;
                    } else {
                        builder.transportName = s2;
                        builder.eventMillis = cursor2.getLong(2);
                        builder.uptimeMillis = cursor2.getLong(3);
                        if (flag) {
                            String s4 = cursor2.getString(4);
                            EncodingName encodingName1;
                            // A missing encoding name falls back to EventStore.DEFAULT_ENCODING,
                            // here and in the chunked branch.
                            if (s4 == null) encodingName1 = EventStore.DEFAULT_ENCODING;
                            else encodingName1 = new EncodingName(s4);
                            byte abyte0[] = cursor2.getBlob(5);
                            EncodedPayload encodedpayload1 = new EncodedPayload(encodingName1, abyte0);
                            builder.payload = encodedpayload1;
                        } else {
                            String s3 = cursor2.getString(4);
                            EncodingName encodingName = (s3 == null) ? EventStore.DEFAULT_ENCODING : new EncodingName(s3);
                            byte [] payload = new byte[0];
                            // payloads that are not inline are stored in chunks
                            Cursor cursor3 = eventStore.getDb().query("event_payloads", new String[] { "bytes" }, "event_id = ?", new String[] { String.valueOf(l8) }, null, null, "sequence_num");
                            // Chunks come back ordered by sequence_num; a first pass totals their
                            // lengths and a second copies them end to end, e.g. chunks of 3 and 2
                            // bytes fill a 5-byte array at offsets 0 and 3. With no chunks the
                            // payload stays empty.
                            try {
                                ArrayList arraylist2 = new ArrayList();
                                int k = 0;
                                do {
                                    if (!cursor3.moveToNext())
                                        break;
                                    byte abyte1[] = cursor3.getBlob(0);
                                    arraylist2.add(abyte1);
                                    k += abyte1.length;
                                } while (true);
                                byte abyte2[] = new byte[k];
                                k = 0;
                                for (int i1 = 0; i1 < arraylist2.size(); i1++) {
                                    byte abyte3[] = (byte[]) arraylist2.get(i1);
                                    System.arraycopy(abyte3, 0, abyte2, k, abyte3.length);
                                    k += abyte3.length;
                                }

                                payload = abyte2;
                            } finally {
                                cursor3.close();
                            }
                            EncodedPayload payload1 = new EncodedPayload(encodingName, payload);
                            builder.payload = payload1;
                        }
                    }
                    // Columns 6 and 8 to 11 set the code, product id, pseudonymous id and the two
                    // experiment id blobs only when they are not SQL NULL, leaving the builder
                    // defaults otherwise.
                    if (!cursor2.isNull(6)) {
                        int k1 = cursor2.getInt(6);
                        builder.code = k1;
                    }
                    if (!cursor2.isNull(8)) {
                        int l1 = cursor2.getInt(8);
                        builder.productId = l1;
                    }
                    if (!cursor2.isNull(9)) {
                        String s6 = cursor2.getString(9);
                        builder.pseudonymousId = s6;
                    }
                    if (!cursor2.isNull(10)) {
                        byte abyte5[] = cursor2.getBlob(10);
                        builder.experimentIdsClear = abyte5;
                    }
                    if (!cursor2.isNull(11)) {
                        byte abyte6[] = cursor2.getBlob(11);
                        builder.experimentIdsEncrypted = abyte6;
                    }
                    // Each event is wrapped with its row id and the shared Task and appended to
                    // the caller's list; the method itself returns null.
                    EventEnvelope e = builder.build();
                    PersistedEvent pe = new PersistedEvent(l8, task1, e);
                    arrayList.add(pe);
                }
                return null;
            }

            case 8: { // persists a single event

                EncodedPayload payload;
                boolean flag;
                SQLiteDatabase sqliteDatabase;
                String s5;
                int i;
                Task task;

                // secondArg is the event to store, thirdArg its Task and obj the database of the
                // enclosing transaction; the result is the new events row id or -1.
                EventEnvelope eventInternal = (EventEnvelope) secondArg;
                payload = eventInternal.payload;
                s5 = eventInternal.transportName;
                task = (Task) thirdArg;
                sqliteDatabase = (SQLiteDatabase) obj;
                // When page_count times page_size already reaches the configured maximum, nothing
                // is written: one CACHE_FULL drop is recorded for the transport and -1 is
                // returned.
                long l36 = eventStore.getDb().compileStatement("PRAGMA page_count").simpleQueryForLong();
                long l37 = eventStore.getDb().compileStatement("PRAGMA page_size").simpleQueryForLong();
                StoreConfig storeConfig = eventStore.config;
                if ((l37 * l36) >= storeConfig.maxStorageSizeBytes) {
                    eventStore.recordLogEventDropped(1L, CACHE_FULL, s5);
                    return Long.valueOf(-1L);
                }
                long result;
                // An existing transport_contexts row for the Task is reused; otherwise one is
                // inserted with the backend name, mapped priority, next_request_ms of 0 and Base64
                // extras when present, and its row id becomes the context id.
                Long l26 = EventStore.getTransportContextId(sqliteDatabase, task);
                if (l26 != null) {
                    result = l26;
                } else {
                    ContentValues contentvalues = new ContentValues();
                    contentvalues.put("backend_name", task.backendName);
                    contentvalues.put("priority", Integer.valueOf(PriorityMapping.toValue(task.priority)));
                    contentvalues.put("next_request_ms", Integer.valueOf(0));
                    byte abyte0[] = task.extras;
                    if (abyte0 != null)
                        contentvalues.put("extras", Base64.encodeToString(abyte0, 0));
                    result = sqliteDatabase.insert("transport_contexts", null, contentvalues);
                }
                // Payloads up to maxBlobByteSizePerRow bytes are stored inline in the events row;
                // larger ones leave an empty inline blob and go to event_payloads.
                i = storeConfig.maxBlobByteSizePerRow;
                byte [] bytes = payload.bytes;
                if (bytes.length <= i) flag = true;
                else flag = false;

                ContentValues contentValues = new ContentValues();
                contentValues.put("context_id", Long.valueOf(result));
                contentValues.put("transport_name", s5);
                contentValues.put("timestamp_ms", Long.valueOf(eventInternal.eventMillis));
                contentValues.put("uptime_ms", Long.valueOf(eventInternal.uptimeMillis));
                contentValues.put("payload_encoding", payload.encoding.name);
                contentValues.put("code", eventInternal.code);
                contentValues.put("num_attempts", 0);
                contentValues.put("inline", Boolean.valueOf(flag));
                byte[] bytes1;
                if (flag) bytes1 = bytes;
                else bytes1 = new byte[0];
                contentValues.put("payload", bytes1);
                contentValues.put("product_id", eventInternal.productId);
                contentValues.put("pseudonymous_id", eventInternal.pseudonymousId);
                contentValues.put("experiment_ids_clear_blob", eventInternal.experimentIdsClear);
                contentValues.put("experiment_ids_encrypted_blob", eventInternal.experimentIdsEncrypted);

                // The events row is inserted first because its row id keys both the payload chunks
                // and the metadata rows.
                long l32 = sqliteDatabase.insert("events", null, contentValues);
                if (!flag) {
                    // payload too large for one row: split it into chunks
                    int j = (int) Math.ceil((double) bytes.length / (double) i);
                    for (int l = 1; l <= j; l++) {
                        int k1 = (l - 1) * i;
                        int i1 = Math.min(l * i, bytes.length);
                        byte[] abyte2 = Arrays.copyOfRange(bytes, k1, i1);
                        ContentValues contentValues1 = new ContentValues();
                        contentValues1.put("event_id", l32);
                        contentValues1.put("sequence_num", l);
                        contentValues1.put("bytes", abyte2);
                        sqliteDatabase.insert("event_payloads", null, contentValues1);
                    }
                }
                // Each metadata entry becomes one event_metadata row holding its name and value,
                // keyed by the event row id.
                Map map = Collections.unmodifiableMap(eventInternal.metadata);
                Set set = map.entrySet();
                Iterator iterator = set.iterator();
                do {
                    if (!iterator.hasNext())
                        break;
                    Map.Entry entry = (Map.Entry) iterator.next();
                    ContentValues contentvalues3 = new ContentValues();
                    contentvalues3.put("event_id", l32);
                    String s7 = (String) entry.getKey();
                    contentvalues3.put("name", s7);
                    s7 = (String) entry.getValue();
                    contentvalues3.put("value", s7);
                    sqliteDatabase.insert("event_metadata", null, contentvalues3);
                } while (true);
                // Returns the boxed row id, which get receives back through inTransaction.
                return ((Object)l32);
            }
        }
    }

    @Override
    public Object runInScope(FutureCompleterHolder futureCompleterHolder) {

        // firstArg is the coroutine context, secondArg the launch mode and thirdArg the block to
        // run.
        final CoroutineContext coroutineContext = (CoroutineContext) this.firstArg;
        final LaunchMode CoroutineScope = (LaunchMode) this.secondArg;
        Function2 block = (Function2) this.thirdArg;
        final ErrorContext errorContextImpl = (ErrorContext) coroutineContext.j(ErrorContextKey.INSTANCE);
        // When the holder has a completer, a TaskDispatcher built around errorContextImpl is
        // registered as its listener with DirectExecutor.INSTANCE; with no completer that step is
        // skipped and the launch still happens.
        final TaskDispatcher taskDispatcher = new TaskDispatcher(errorContextImpl, (byte) 20);
        final Completer promise$completer = futureCompleterHolder.completer;
        if (promise$completer != null) {
            promise$completer.addListener(taskDispatcher, DirectExecutor.INSTANCE);
        }

        // The block is wrapped with the holder in a SuspendLambda2 and launched in a scope created
        // from the same context; the launch result is returned.
        return CoroutineLauncher.launch(CoroutineScopes.createScope(coroutineContext), null, CoroutineScope, new SuspendLambda2(block, futureCompleterHolder, null, (byte) 4), 1);
    }

    @Override
    public Object call() {
        // Kind 5 passes firstArg as the callback, secondArg as the result and thirdArg as the call
        // name to RemoteUtils.e; any other kind casts secondArg to Throwable and hands all three
        // to RemoteUtils.b.
        switch (this.kind) {

            case 5: {
                IOnDoneCallback callback = (IOnDoneCallback) this.firstArg;
                String callName = (String) this.thirdArg;
                return RemoteUtils.e(callback, this.secondArg, callName);
            }

            default:
                return RemoteUtils.b((IOnDoneCallback) this.firstArg, (Throwable) this.secondArg, (String) this.thirdArg);
        }
    }

    @Override
    public com.google.android.gms.tasks.Task then(Object obj) {

        // firstArg is the messaging instance, secondArg the token scope and thirdArg the
        // previously stored token entry, which may be null; obj is the new token string.
        FirebaseMessaging $this$blocking_continuation = (FirebaseMessaging) this.firstArg;
        String scope = (String) this.secondArg;
        TokenFormatter entry = (TokenFormatter) this.thirdArg;
        String str = (String) obj;
        MultiActionHandler tokenStore = FirebaseMessaging.c($this$blocking_continuation.b);
        AppInstance app = $this$blocking_continuation.a;
        app.ensureActive();
        // The default app gets an empty prefix in the store key, while any other app uses its
        // storage key.
        String firebaseAppName = "[DEFAULT]".equals(app.name) ? "" : app.getStorageKey();
        String accessTokenPlaceholder = $this$blocking_continuation.i.g();

        // The write happens under the store's lock and only when encode returns a value; the key
        // has the form prefix|T|scope|*, e.g. |T|sc|* for the default app with scope sc, and
        // commit writes synchronously.
        synchronized (tokenStore) {
            long currentSystemTime = System.currentTimeMillis();
            String formattedToken = TokenFormatter.encode(str, accessTokenPlaceholder, currentSystemTime);
            if (formattedToken != null) {
                SharedPreferences.Editor editor = ((SharedPreferences) tokenStore.target).edit();
                editor.putString(firebaseAppName + "|T" + "|" + scope + "|*", formattedToken);
                editor.commit();
            }
        }

        // The new token is announced when $this$blocking_continuation.d.e() is true, when there is
        // no previous entry, or when the token differs from the stored one, and then only for the
        // default app.
        if ($this$blocking_continuation.d.e() || entry == null || !str.equals((String) entry.token)) {

            AppInstance app1 = $this$blocking_continuation.a;
            app1.ensureActive();
            String appName = app1.name;
            if ("[DEFAULT]".equals(appName)) {
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    app1.ensureActive();
                    Log.d("FirebaseMessaging", "Invoking onNewToken for app: " + appName);
                }
                boolean isMainThread = $this$blocking_continuation.d.e();
                Intent intent = new Intent();
                intent.putExtra("token", str);
                // The same d.e() check picks the action, FCM_REGISTERED when true and NEW_TOKEN
                // otherwise, while the token travels in the token extra.
                if (isMainThread) intent.setAction("com.google.firebase.messaging.FCM_REGISTERED");
                else intent.setAction("com.google.firebase.messaging.NEW_TOKEN");

                new ServiceHelper($this$blocking_continuation.b, (byte) 2).handleMessageIntent(intent);
            }
        }

        // The token is returned whether or not it was stored or announced.
        return Preconditions2.forResult(str);
    }

    @Override
    public Object then(com.google.android.gms.tasks.Task task) {
        // Passes the completion source, the flag, the function and the finished task straight to
        // CrashlyticsTasks.a.
        return CrashlyticsTasks.a((TaskCompletionSource) firstArg, (AtomicBoolean)
                secondArg, (TaskFunction) thirdArg, task);
    }
}
