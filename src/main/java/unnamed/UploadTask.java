package unnamed;

import com.altevo.navigator.navigation.NavigationStatus;
import com.google.android.gms.tasks.Task;

import com.altevo.navigator.RoutingPoint;
import com.altevo.utils.billing.PurchaseResult;

import android.app.Service;
import android.app.job.JobParameters;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.preferences.ResetToDefaultActivity;
import com.altevo.navigator.routeinfo.ItineraryData;
import com.altevo.navigator.routeinfo.ItineraryFragment;
import com.altevo.navigator.routeinfo.RouteInfoActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Runnable that performs one of several unrelated tasks, selected by {@link #kind}.
 */
public final class UploadTask implements Runnable {

    /**
     * The meaning and type of target, argument and extra depend on kind; each case casts them
     * differently, so a task built with fields that do not match its kind fails with
     * ClassCastException in run.
     */
    public Object target;
    public Object argument;
    public Object extra;

    public final byte kind;

    /**
     * Kind 3 with all three fields left null; target, argument and extra must be assigned before
     * run, or case 3 fails on the null Handler when it posts.
     */
    public UploadTask(){
        this.kind = 3;
    }

    /**
     * Kind 14. The service manager is null-checked here, so a missing manager fails at
     * construction rather than inside run while the reference's lock is held.
     */
    public UploadTask(ServiceManager serviceManager, AtomicReference atomicReference, AppMetadata metadata){
        this.kind = 14;
        this.target = atomicReference;
        this.argument = metadata;
        this.extra = Objects.requireNonNull(serviceManager);
    }

    public UploadTask(Object target, Object argument, Object extra, byte kind){
        this.kind = kind;
        this.target = target;
        this.argument = argument;
        this.extra = extra;
    }

    /**
     * The flag only selects this overload and its value is ignored. Arguments are rotated: the
     * first goes to extra, the second to target and the third to argument.
     */
    public UploadTask(Object target, Object argument, Object extra, byte kind, boolean constructor){
        this.kind = kind;
        this.extra = target;
        this.target = argument;
        this.argument = extra;
    }

    @Override
    public final void run() {
        // Any kind not listed, including negative byte values, falls through to default and is
        // treated as a job-service completion.
        switch (kind){
            case 0: {
                DeliveredResponse response = (DeliveredResponse)argument;
                QueuedRequest request = (QueuedRequest)target;
                // A canceled request is finished without delivering a result or error and without
                // running the post-delivery callback.
                if (request.isCanceled()) {
                    request.finish("canceled-at-delivery");
                } else {
                    RequestFailure error = response.error;
                    if (error == null) {
                        request.deliverResponse(response.value);
                    } else {
                        request.deliverError(error);
                    }
                    // An intermediate response leaves the request open so a later response can
                    // finish it. Post-delivery runs after delivery in both cases.
                    if (response.intermediate) {
                        request.addMarker("intermediate-response");
                    } else {
                        request.finish("done");
                    }
                    Runnable postDelivery = (Runnable)extra;
                    if (postDelivery != null) {
                        postDelivery.run();
                    }
                }
                break;
            }
            case 1: {
                PurchaseResult purchaseResult;
                String productId = (String)target;

                purchaseResult = NavigatorApplication.instance.getBillingHelper().getPurchaseResult(productId);
                // Polls every 500 ms until a purchase state exists, blocking this thread
                // meanwhile. An interrupt stops polling, and the result posted to the handler may
                // then be null.
                while (purchaseResult == null) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        break;
                    }

                    purchaseResult = NavigatorApplication.instance.getBillingHelper().getPurchaseResult(productId);
                }

                ((Handler)argument).post(new TypedRunnable((byte)15, this, purchaseResult, false));
                break;
            }
            case 2: {
                ItineraryFragment fragment = (ItineraryFragment) extra;
                MultiModeAdapter adapter = fragment.adapter;

                ItineraryData[] itinerary = (ItineraryData[])target;

                Vector<ItineraryData> items = (Vector<ItineraryData>) adapter.data;

                items.clear();
                // Clearing first makes the adapter show only this itinerary; subList(0, length)
                // copies the whole array.
                items.addAll(Arrays.asList(itinerary).subList(0, itinerary.length));

                adapter.notifyDataSetChanged();

                fragment.updateSummary();

                RouteInfoActivity activity = fragment.routeActivity;

                // The count of routes chooses which of the two button calls is made.
                boolean showOnMap = NavigationStatus.routeIndex > 0;
                if (showOnMap) {
                    activity.showOnMapButton.f(true);
                } else {
                    activity.showOnMapButton.d(true);
                }

                // Only acquires and releases the fragment's lock before loadAll is read.
                synchronized (fragment) {
                }

                // A pending share request builds a text summary of route points and steps and
                // opens a chooser. The flag is cleared afterwards in either case, so each request
                // shares at most once.
                if(fragment.loadAll) {
                    String intiniteryDescription = "";

                    // Point types 0, 1 and 2 get the departure, destination and waypoint labels
                    // and any other type an empty label; each label is followed by " - " before
                    // buildLine adds the name.
                    for(RoutingPoint searchResult : fragment.app.routingEngine.activeRoutingSet())
                    {
                        StringBuilder searchResultPrefix = new StringBuilder(intiniteryDescription);
                        Context context = fragment.getContext();
                        int pointType = searchResult.type;
                        String prefixString = pointType == 0 ? context.getString(R.string.search_coordinates_departure) : pointType == 1 ? context.getString(R.string.search_coordinates_destination) : pointType == 2 ? context.getString(R.string.search_coordinates_waypoint) : "";
                        intiniteryDescription = StringUtils.buildLine(searchResultPrefix.append(prefixString).append(" - "), searchResult.name, "\n");
                    }

                    // The point list and the steps are separated by a "---" line and a blank line.
                    String currentItiniterySummary = new StringBuilder().append(intiniteryDescription).append("---\n\n").toString();

                    Vector<ItineraryData> itineraryItems = fragment.adapter.getItems();

                    // The bound comes from getCount while the items come from getItems, so both
                    // must describe the same list or get(i) can throw. Each step adds a road line
                    // and a step line, then a blank line.
                    for(int i = 0; i < fragment.adapter.getCount(); ++i){
                        currentItiniterySummary = new StringBuilder().append(currentItiniterySummary).append(itineraryItems.get(i).describeRoad((androidx.fragment.app.u)argument, false)).append("\n").toString();
                        currentItiniterySummary = new StringBuilder().append(currentItiniterySummary).append(itineraryItems.get(i).describeStep((androidx.fragment.app.u)argument, i)).append("\n").toString().concat("\n");
                    }

                    Intent send = new Intent("android.intent.action.SEND");
                    send.setType("text/plain");
                    send.putExtra("android.intent.extra.TEXT", currentItiniterySummary);
                    fragment.startActivity(Intent.createChooser(send, fragment.app.getApplicationContext().getString(R.string.share_via)));
                }
                fragment.loadAll = false;
                break;
            }
            case 3: {
                Object obj = null;
                try {
                    // Any exception from the call is swallowed and the callback receives null, so
                    // a failure cannot be told apart from a null result.
                    obj = ((BackgroundCallable)target).call();
                } catch (Exception ignored) {
                }

                ((Handler)extra).post(new TypedRunnable((MainThreadCallback)argument, obj, (byte)29));

                break;
            }
            case 4: {
                String token = (String)target;

                ResetListener resetListener = new ResetListener(this);

                // The counter is decremented as soon as the request is enqueued, not when the
                // callback runs.
                AppHolder.dispatcher.enqueue(new RequestKey(AppHolder.keyName), new KeyCallback(token, resetListener, (byte)7));

                ((ResetToDefaultActivity)extra).pendingTasks--;
                break;
            }
            case 5:
                BillingConnection.runPurchaseQuery((BillingConnection)target, (RoleDelegate)argument, (com.android.billingclient.api.ProductDetailsResponseListener)extra);
                break;
            case 6:
                BillingConnection.applyFilterText((BillingConnection)target, (FilterText)argument, (MultiTaskRunner)extra);
                break;
            case 7:
                BillingConnection.submitFilterText((BillingConnection)target, (FilterText)argument, (MultiTaskRunner)extra);
                break;
            case 8: {
                Task task2;
                MessageEnvelope envelope = (MessageEnvelope)argument;
                Intent intent = envelope.intent;
                String msgId = intent.getStringExtra("google.message_id");
                // The message id comes from "google.message_id", falling back to "message_id".
                // With no id, nothing is sent and an already-completed task stands in, so the
                // latch listener is attached on both paths.
                if (TextUtils.isEmpty( msgId == null ? intent.getStringExtra("message_id") : msgId)) {
                    task2 = Preconditions2.forResult(null);
                } else {
                    Bundle bundle = new Bundle();
                    Intent intent1 = envelope.intent;
                    String msgId1 = intent1.getStringExtra("google.message_id");
                    bundle.putString("google.message_id", msgId1 == null ? intent1.getStringExtra("message_id") : msgId1);

                    Intent intent2 = envelope.intent;
                    // The product id is added only when the extra is present; an absent extra
                    // leaves the key out instead of storing 0.
                    Integer productId = intent2.hasExtra("google.product_id") ? intent2.getIntExtra("google.product_id", 0) : null;
                    if (productId != null) {
                        bundle.putInt("google.product_id", productId.intValue());
                    }

                    Context context = (Context)target;
                    bundle.putBoolean("supports_message_handled", true);
                    TabInfo messenger = TabInfo.getInstance(context);

                    int requestId;
                    // The id is taken and incremented under the messenger's lock so concurrent
                    // senders never share a request id.
                    synchronized (messenger) {
                        requestId = messenger.nextRequestId++;
                    }
                    task2 = messenger.send(new MessageRequest(requestId, 2, bundle, (byte)0));
                }

                task2.addListener(TaskExecutors.direct, new LatchReleaser((CountDownLatch)extra, (byte)3));

                break;
            }
            case 9: {
                MeasurementEngine engine = ((MeasurementBinder)extra).engine;
                engine.prepare();
                ConditionalProperty conditionalProperty = (ConditionalProperty)target;

                // A null value means the conditional property is removed rather than set.
                if (conditionalProperty.property.getValue() == null) {
                    engine.removeConditionalProperty(conditionalProperty, (AppMetadata)argument);
                } else {
                    engine.setConditionalProperty(conditionalProperty, (AppMetadata)argument);
                }

                break;
            }
            case 10: {
                EventRecord event = (EventRecord)target;
                AppMetadata metadata = (AppMetadata)argument;
                MeasurementEngine engine = ((MeasurementBinder)extra).engine;

                // A "_cmp" event whose "_cis" parameter is "referrer broadcast" or "referrer API"
                // is renamed to "_cmpx", keeping its params, origin and both timestamps.
                if ("_cmp".equals(event.name)) {
                    EventParams params = event.params;

                    if(params != null && params.bundle.size() != 0) {
                        String string = params.bundle.getString("_cis");

                        if ("referrer broadcast".equals(string) || "referrer API".equals(string)) {
                            engine.getLogger().debug.logWithArg(event.toString(), "Event has been filtered ");
                            event = new EventRecord("_cmpx", params, event.origin, event.timestamp, event.eventTime);
                        }
                    }
                }

                String eventName = event.name;
                AppConfigStore configStore = engine.configStore;
                EventConverter converter = engine.converter;
                ResultSource resultSource = null;

                // The config store and, later, the converter are checked before each use.
                MeasurementEngine.checkInitialized(configStore);

                String packageName = metadata.packageName;
                if (!TextUtils.isEmpty(packageName)) {
                    resultSource = (ResultSource) configStore.evaluators.get(packageName);
                }
                // Without an evaluator for the package the event is processed unchanged.
                if (resultSource != null) {
                    KeyValueNode node = null;
                    boolean applied = false;
                    try {
                        node = resultSource.node;

                        MeasurementEngine.checkInitialized(converter);
                        HashMap map = EventConverter.toMap(event.params.toBundle(), true);
                        String mappedName = NameMapper.mapName(eventName, ByteUtils.sourceNames, ByteUtils.mappedNames);
                        ScriptEvent scriptEvent = new ScriptEvent(mappedName == null ? eventName : mappedName, event.timestamp, map);
                        // A ScriptException leaves applied false, so the event still goes through
                        // unmodified processing below and is not dropped.
                        applied = resultSource.evaluate(scriptEvent);
                    } catch (ScriptException e) {
                        engine.getLogger().error.logWithArgs(metadata.appId, eventName, "EES error. appId, eventName");
                    }
                    // This break leaves the whole switch, so created events are skipped when
                    // evaluation did not apply.
                    if (!applied) {
                        engine.getLogger().verbose.logWithArg(eventName, "EES was not applied to event");
                        engine.prepare();
                        engine.processEvent(event, metadata);
                        break;
                    }

                    // Only one version is processed: the edited event when it differs from the
                    // original, otherwise the original.
                    if (!((ScriptEvent)node.current).equals((ScriptEvent)node.original)) {
                        engine.getLogger().verbose.logWithArg(eventName, "EES edited event");
                        MeasurementEngine.checkInitialized(converter);
                        event = EventConverter.toEvent((ScriptEvent)node.current);
                        engine.prepare();
                        engine.processEvent(event, metadata);
                    } else {
                        engine.prepare();
                        engine.processEvent(event, metadata);
                    }

                    // Created events are processed after the main event, in list order, each with
                    // the same metadata.
                    if (!((ArrayList)node.created).isEmpty()) {
                        ArrayList<ScriptEvent> created = (ArrayList<ScriptEvent>)node.created;
                        int createdSize = created.size();
                        for (int i = 0; i < createdSize; ++i) {
                            ScriptEvent createdEvent = (ScriptEvent)created.get(i);
                            engine.getLogger().verbose.logWithArg(createdEvent.name, "EES logging created event");
                            MeasurementEngine.checkInitialized(converter);
                            EventRecord createdRecord = EventConverter.toEvent(createdEvent);
                            engine.prepare();
                            engine.processEvent(createdRecord, metadata);
                        }
                    }
                }
                else {
                    engine.getLogger().verbose.logWithArg(metadata.packageName, "EES not loaded for");

                    engine.prepare();
                    engine.processEvent(event, metadata);
                }

                break;
            }
            case 11: {
                MeasurementEngine engine = ((MeasurementBinder)extra).engine;
                engine.prepare();
                EventRecord event = (EventRecord)target;
                engine.processEventFor((String)argument, event);
                break;
            }
            case 12: {
                MeasurementEngine engine = ((MeasurementBinder)extra).engine;
                engine.prepare();
                UserProperty userProperty = (UserProperty)target;

                if (userProperty.getValue() == null) {
                    engine.removeUserProperty(userProperty.name, (AppMetadata)argument);
                } else {
                    engine.setUserProperty(userProperty, (AppMetadata)argument);
                }

                break;
            }
            case 13: {
                SyncInfo syncInfo;
                AppMetadata metadata;
                MeasurementBinder binder = (MeasurementBinder)target;
                metadata = (AppMetadata)argument;
                syncInfo = (SyncInfo)extra;
                MeasurementEngine engine = binder.engine;
                engine.prepare();
                String appId = metadata.packageName;
                // The package name is used as the app id and must not be empty.
                Preconditions2.checkNotEmpty(appId);

                HashMap map = engine.backoffStates;

                // This work must run on the worker thread, with the engine ready.
                engine.getScheduler().checkOnWorkerThread();
                engine.checkReady();

                MeasurementStore store = engine.store;
                MeasurementEngine.checkInitialized(store);

                long rowId = syncInfo.timestamp;
                long signalRowId = syncInfo.offset;
                store.checkOnWorkerThread();
                store.checkOpen();

                UploadBatch batch = null;

                Cursor cursor = null;
                try {
                    SQLiteDatabase database = store.getDatabase();
                    // At most one row is read. The getX indexes below follow this column order, so
                    // reordering the projection breaks them. Column 0 is not read; the requested
                    // row id is used instead.
                    cursor = database.query("upload_queue",new String[]{"rowId", "app_id", "measurement_batch", "upload_uri", "upload_headers", "upload_type", "retry_count", "creation_timestamp", "associated_row_id", "last_upload_timestamp"}, "rowId=?",new String[]{String.valueOf(rowId)}, null, null, null, "1");
                    if (cursor.moveToFirst()) {
                        String batchAppId = cursor.getString(1);
                        Preconditions2.checkNotEmpty(batchAppId);
                        byte[] blob = cursor.getBlob(2);
                        String uploadUri = cursor.getString(3);
                        String uploadHeaders = cursor.getString(4);
                        int uploadType = cursor.getInt(5);
                        int retryCount = cursor.getInt(6);
                        long creationTimestamp = cursor.getLong(7);
                        batch = store.createBatch(batchAppId, rowId, blob, uploadUri, uploadHeaders, uploadType, retryCount, creationTimestamp, cursor.getLong(8), cursor.getLong(9));
                    }
                } catch (SQLiteException e2) {
                    ConsentSession storeLogger = ((ConsentManager) store.host).logger;
                    ConsentManager.requireReady(storeLogger);
                    storeLogger.error.logWithArgs(rowId, e2, "Error to querying MeasurementBatch from upload_queue. rowId");
                } finally {
                    // The cursor is closed on every path, including after a query error.
                    if (cursor != null) {
                        cursor.close();
                    }
                }

                if (batch == null) {
                    engine.getLogger().warning.logWithArgs(appId, rowId, "[sgtm] Queued batch doesn't exist. appId, rowId");
                } else {
                    int type = syncInfo.type;

                    String destination = batch.destination;
                    // Type 1 clears any backoff for the destination and deletes the batch. Every
                    // other type keeps the batch and raises its retry count, and type 3 also backs
                    // off the destination.
                    if (type == 1) {
                        if (map.containsKey(destination)) {
                            map.remove(destination);
                        }

                        MeasurementStore deleteStore = engine.store;
                        MeasurementEngine.checkInitialized(deleteStore);
                        Long rowIdValue = rowId;
                        deleteStore.deleteBatch(rowIdValue);

                        engine.getLogger().verbose.logWithArgs(appId, rowIdValue, "[sgtm] queued batch deleted after successful client upload. appId, rowId");

                        // The signal row is updated only if it still belongs to this app with
                        // upload_type 4. It gets upload_type 1 and a fresh creation time; a count
                        // other than 1 is only logged.
                        if (signalRowId > 0) {
                            MeasurementStore signalStore = engine.store;
                            MeasurementEngine.checkInitialized(signalStore);
                            ConsentManager host = (ConsentManager) signalStore.host;
                            signalStore.checkOnWorkerThread();
                            signalStore.checkOpen();

                            Long signalRowIdValue = signalRowId;
                            ContentValues values = new ContentValues();
                            values.put("upload_type", Integer.valueOf(1));
                            WallClock clock = host.clock;
                            ConsentSession consentSession = host.logger;
                            clock.getClass();
                            values.put("creation_timestamp", Long.valueOf(System.currentTimeMillis()));

                            try {
                                SQLiteDatabase database2 = signalStore.getDatabase();
                                long updated = database2.update("upload_queue", values, "rowid=? AND app_id=? AND upload_type=?", new String[]{String.valueOf(signalRowId), appId, String.valueOf(4)});
                                if (updated != 1)  {
                                    ConsentManager.requireReady(consentSession);
                                    consentSession.warning.logWithArgs(appId, signalRowIdValue, "Google Signal pending batch not updated. appId, rowId");
                                }
                            } catch (SQLiteException e5) {
                                ConsentManager.requireReady(consentSession);
                                consentSession.error.logFormatted("Failed to update google Signal pending batch. appid, rowId", appId, signalRowId, e5);
                                // A database error is rethrown after logging, so the upload is not
                                // triggered.
                                throw e5;
                            }

                            engine.getLogger().verbose.logWithArgs(appId, signalRowId, "[sgtm] queued Google Signal batch updated. appId, signalRowId");
                            engine.triggerUpload(appId);
                        }
                    } else {
                        if (type == 3) {
                            BackoffState backoffState = (BackoffState) map.get(destination);
                            // The first failure creates a backoff state without touching it; later
                            // failures raise attempts and recompute the next retry time.
                            if (backoffState == null) {
                                backoffState = new BackoffState(engine);
                                map.put(destination, backoffState);
                            } else {
                                ++backoffState.attempts;
                                backoffState.nextRetryTime = backoffState.computeNextRetry();
                            }

                            engine.getClock().getClass();
                            long currentTimeMillis = System.currentTimeMillis();
                            long nextRetry = backoffState.nextRetryTime;
                            long retryDelay = nextRetry - currentTimeMillis;
                            // The delay is logged in whole seconds with truncation; for example
                            // 29,999 ms logs as 29.
                            engine.getLogger().verbose.logFormatted("[sgtm] Putting sGTM server in backoff mode. appId, destination, nextRetryInSeconds", appId, destination, retryDelay / 1000L);
                        }

                        MeasurementStore retryStore = engine.store;
                        MeasurementEngine.checkInitialized(retryStore);
                        // The same row id as above, read again from syncInfo.timestamp.
                        Long retryRowId = syncInfo.timestamp;
                        retryStore.incrementRetryCount(retryRowId);
                        engine.getLogger().verbose.logWithArgs(appId, retryRowId, "[sgtm] increased batch retry count after failed client upload. appId, rowId");
                    }
                }

                break;
            }
            case 14: {
                AtomicReference reference = (AtomicReference) target;
                // The reference is also the monitor a waiting caller sleeps on. Notify runs on
                // both the normal and the Throwable path, so a waiter is woken even if an
                // unchecked exception escapes.
                synchronized (reference) {
                    try {
                        try {
                            ServiceManager serviceManager = (ServiceManager)extra;
                            ConsentManager consentManager = (ConsentManager) serviceManager.host;

                            SettingsHost that = consentManager.settingsHost;

                            ConsentManager.requireInitialized(that);
                            // Without analytics storage consent, both stored copies of the
                            // instance id are cleared and the reference is set to null.
                            if (!that.getConsentState().isGranted(ConsentPurpose.ANALYTICS_STORAGE)) {
                                ConsentSession consentSession = consentManager.logger;
                                ConsentManager.requireReady(consentSession);

                                consentSession.info.log("Analytics storage consent denied; will not get app instance id");

                                ConsentSettings consentSettings = ((ConsentManager) serviceManager.host).consentSettings;
                                ConsentManager.requireStarted(consentSettings);
                                consentSettings.appInstanceId.set(null);

                                that = consentManager.settingsHost;
                                ConsentManager.requireInitialized(that);
                                that.instanceIdPreference.setValue(null);

                                reference.set(null);
                            } else {
                                ServiceBinder service = serviceManager.service;
                                // With no bound service the reference is left as it was, but the
                                // waiter is still notified.
                                if (service == null) {
                                    ConsentSession consentSession = consentManager.logger;
                                    ConsentManager.requireReady(consentSession);

                                    consentSession.error.log("Failed to get app instance id");
                                } else {
                                    reference.set(service.getAppInstanceId((AppMetadata)argument));
                                    String string = (String) reference.get();
                                    // Only a non-null id is stored; activity is recorded after
                                    // every successful call, even if it returned null.
                                    if (string != null) {
                                        ConsentSettings consentSettings = ((ConsentManager) serviceManager.host).consentSettings;
                                        ConsentManager.requireStarted(consentSettings);
                                        consentSettings.appInstanceId.set(string);

                                        that = consentManager.settingsHost;
                                        ConsentManager.requireInitialized(that);
                                        that.instanceIdPreference.setValue(string);
                                    }
                                    serviceManager.recordActivity();
                                }
                            }
                        } catch (RemoteException e) {
                            ConsentSession consentSession = ((ConsentManager) ((ServiceManager)extra).host).logger;
                            ConsentManager.requireReady(consentSession);

                            consentSession.error.logWithArg(e, "Failed to get app instance id");
                        }
                    }
                    catch (Throwable th) {
                        ((AtomicReference)target).notify();
                        throw th;
                    }
                    reference.notify();
                }

                break;
            }
            case 15: {
                String instanceId;
                ResultCallback4 resultCallback4 = (ResultCallback4)argument;
                ServiceManager serviceManager = (ServiceManager)extra;
                ConsentManager consentManager = (ConsentManager) serviceManager.host;
                // Stays null unless the service returns an id. The finally block hands the value
                // to the callback on every path: consent denied, no service, RemoteException or
                // success.
                instanceId = null;
                try {
                    SettingsHost settingsHost = consentManager.settingsHost;
                    ConsentSession consentSession2 = consentManager.logger;

                    ConsentManager.requireInitialized(settingsHost);
                    if (!settingsHost.getConsentState().isGranted(ConsentPurpose.ANALYTICS_STORAGE)) {
                        ConsentManager.requireReady(consentSession2);

                        consentSession2.info.log("Analytics storage consent denied; will not get app instance id");

                        ConsentSettings consentSettings = consentManager.consentSettings;
                        ConsentManager.requireStarted(consentSettings);
                        consentSettings.appInstanceId.set(null);

                        ConsentManager.requireInitialized(settingsHost);
                        settingsHost.instanceIdPreference.setValue(null);
                    }
                    else {
                        ServiceBinder serviceBinder = serviceManager.service;
                        if (serviceBinder == null) {
                            ConsentManager.requireReady(consentSession2);
                            consentSession2.error.log("Failed to get app instance id");
                        }
                        else {
                            instanceId = serviceBinder.getAppInstanceId((AppMetadata)target);

                            if (instanceId != null) {
                                ConsentSettings consentSettings = consentManager.consentSettings;
                                ConsentManager.requireStarted(consentSettings);

                                consentSettings.appInstanceId.set(instanceId);

                                ConsentManager.requireInitialized(settingsHost);
                                settingsHost.instanceIdPreference.setValue(instanceId);
                            }
                            serviceManager.recordActivity();
                        }
                    }
                }
                catch (RemoteException e3) {
                    ConsentSession consentSession5 = consentManager.logger;
                    ConsentManager.requireReady(consentSession5);
                    consentSession5.error.logWithArg(e3, "Failed to get app instance id");
                }
                finally {
                    InstanceIdDispatcher dispatcher = consentManager.instanceIdDispatcher;
                    ConsentManager.requireInitialized(dispatcher);
                    dispatcher.deliverInstanceId(instanceId, resultCallback4);
                }

                break;
            }
            case 16:
                // Kind 16 reports the upload status of a batch to the bound service.
                this.updateBatchStatus();
                break;
            default: {
                JobServiceHelper helper = (JobServiceHelper)target;
                ConsentSession consentSession = (ConsentSession)argument;
                JobParameters parameters = (JobParameters)extra;
                // The fields hold a job service helper, its logger and the job parameters, and the
                // job is reported finished after logging.
                consentSession.verbose.log("AppMeasurementJobService processed last upload request.");
                ((JobFinisher) (Service) helper.service).onJobFinished(parameters);
                break;
            }
        }
    }

    /**
     * Fields must hold a ServiceManager, AppMetadata and SyncInfo. With no bound service the
     * status is discarded, not retried. A RemoteException is logged with the row id and not
     * rethrown, and activity is recorded only after a successful call.
     */
    private final void updateBatchStatus(){
        ServiceManager serviceManager = (ServiceManager)target;
        AppMetadata metadata = (AppMetadata)argument;
        SyncInfo syncInfo = (SyncInfo)extra;

        ConsentManager consentManager = (ConsentManager) serviceManager.host;
        ServiceBinder service = serviceManager.service;
        if(service == null) {
            ConsentSession consentSession2 = consentManager.logger;
            ConsentManager.requireReady(consentSession2);
            consentSession2.error.log("[sgtm] Discarding data. Failed to update batch upload status.");
            return;
        }
        try {
            service.reportUploadStatus(metadata, syncInfo);
            serviceManager.recordActivity();
        } catch (RemoteException e) {
            ConsentSession consentSession3 = consentManager.logger;
            ConsentManager.requireReady(consentSession3);
            consentSession3.error.logWithArgs(Long.valueOf(syncInfo.timestamp), (Object) e, "[sgtm] Failed to update batch upload status, rowId, exception");
        }
    }
}
