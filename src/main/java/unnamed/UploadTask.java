/*
 * Dispatches on a kind byte fixed at construction and treats three untyped fields as the inputs of
 * whichever job that kind selects. The jobs are: delivering a queued request's response, polling
 * for a billing result, refreshing an itinerary screen and building its share text, running a
 * Callable and posting the result, starting a Drive folder lookup, billing client calls, sending a
 * received message's id through a messenger client, measurement SDK calls, and updating an sGTM
 * upload queue. Every case casts target, argument and extra to the types it expects, so the
 * constructor's argument order must match the kind. Results leave through Handlers, listeners, a
 * latch, a callback or an AtomicReference. The upload queue logic is static and shares one backoff
 * map, guarded by that map's own lock.
 */
package unnamed;

import com.altevo.navigator.navigation.NavigationStatus;
import com.google.android.gms.tasks.Task;

import com.altevo.navigator.RoutingPoint;
import com.altevo.utils.billing.PurchaseResult;

import android.app.job.JobService;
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
import android.util.Log;

import com.altevo.navigator.NavigatorApplication;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.altevo.navigator.R;
import com.altevo.navigator.preferences.ResetToDefaultActivity;
import com.altevo.navigator.routeinfo.ItineraryAdapter;
import com.altevo.navigator.routeinfo.ItineraryData;
import com.altevo.navigator.routeinfo.ItineraryFragment;
import com.altevo.navigator.routeinfo.RouteInfoActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Runnable that performs one of several unrelated tasks, selected by {@link #kind}.
 */
public final class UploadTask implements Runnable {

    /**
     * Its meaning depends on kind; run casts it to a different type in each case.
     */
    public Object target;
    public Object argument;
    public Object extra;

    /**
     * Selects the case in run; any value outside 0 to 16 falls to the default branch, which
     * finishes a JobService job.
     */
    public final byte kind;

    /**
     * Kind 3 with all fields null: target (a Callable), argument and extra (a Handler) must be
     * assigned before run, or the post at the end of that case throws.
     */
    public UploadTask(){
        this.kind = 3;
    }

    /**
     * Kind 14. The measurement SDK is null-checked here, so a missing SDK fails at construction
     * rather than inside run while the reference's lock is held.
     */
    public UploadTask(AppMeasurementSdk sdk, AtomicReference atomicReference){
        this.kind = 14;
        this.target = atomicReference;
        this.extra = Objects.requireNonNull(sdk);
    }

    /**
     * Stores the values in the order given: target, argument, extra.
     */
    public UploadTask(Object target, Object argument, Object extra, byte kind){
        this.kind = kind;
        this.target = target;
        this.argument = argument;
        this.extra = extra;
    }

    /**
     * The boolean only selects this overload. The values rotate: the first goes to extra, the
     * second to target and the third to argument.
     */
    public UploadTask(Object target, Object argument, Object extra, byte kind, boolean constructor){
        this.kind = kind;
        this.extra = target;
        this.target = argument;
        this.argument = extra;
    }

    @Override
    public final void run() {
        switch (kind){
            // A request canceled before delivery is finished with a marker and gets nothing.
            // Otherwise its value or its error is delivered. An intermediate response only adds a
            // marker and leaves the request unfinished, and the optional runnable in extra runs
            // last.
            case 0: {
                DeliveredResponse response = (DeliveredResponse)argument;
                QueuedRequest request = (QueuedRequest)target;
                if (request.isCanceled()) {
                    request.finish("canceled-at-delivery");
                } else {
                    NavigationException error = response.error;
                    if (error == null) {
                        request.deliverResponse(response.value);
                    } else {
                        request.deliverError(error);
                    }
                    // Finishing happens after delivery, so the listener sees the response before
                    // the request is marked done.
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
                // Polls every 500 ms until the billing helper has a result for the product id. An
                // interrupt ends the loop early, so the kind 15 TypedRunnable posted on the
                // Handler in argument may carry null.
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
                // Extra is the fragment, target the new itinerary array, and argument the Context
                // used to describe each manoeuvre and distance.
                ItineraryFragment fragment = (ItineraryFragment) extra;
                ItineraryAdapter adapter = fragment.adapter;

                ItineraryData[] itinerary = (ItineraryData[])target;

                Vector<ItineraryData> items = adapter.getItineraries();

                // The adapter's own vector is refilled in place and notifyDataSetChanged then
                // redraws the list; subList(0, length) takes the whole array.
                items.clear();
                items.addAll(Arrays.asList(itinerary).subList(0, itinerary.length));

                adapter.notifyDataSetChanged();

                fragment.updateSummary();

                RouteInfoActivity activity = fragment.routeInfoActivity;

                // The show-on-map button is shown only for a route index above zero, and hidden
                // for zero or below.
                boolean showOnMap = NavigationStatus.routeIndex > 0;
                if (showOnMap) {
                    activity.showOnMapButton.show();
                } else {
                    activity.showOnMapButton.hide();
                }

                // Only acquires and releases the fragment's lock before shareRequested is read.
                synchronized (fragment) {
                }

                // A share request builds its text in three parts. First comes one line per point
                // of the active routing set. Then "---" and a blank line. Then, for each adapter
                // row, its manoeuvre line and its distance line.
                if(fragment.shareRequested) {
                    String intiniteryDescription = "";

                    for(RoutingPoint searchResult : fragment.app.routingEngine.activeRoutingSet())
                    {
                        StringBuilder searchResultPrefix = new StringBuilder(intiniteryDescription);
                        Context context = fragment.getContext();
                        int pointType = searchResult.type;
                        // Types 0, 1 and 2 get a departure, destination or waypoint label; any
                        // other type gets an empty label but still gets the " - " separator.
                        String prefixString = pointType == 0 ? context.getString(R.string.search_coordinates_departure) : pointType == 1 ? context.getString(R.string.search_coordinates_destination) : pointType == 2 ? context.getString(R.string.search_coordinates_waypoint) : "";
                        // buildLine receives the text so far plus the label and " - ", the point's
                        // name, and a newline; its result becomes the new text.
                        intiniteryDescription = StringUtils.buildLine(searchResultPrefix.append(prefixString).append(" - "), searchResult.name, "\n");
                    }

                    String currentItiniterySummary = new StringBuilder().append(intiniteryDescription).append("---\n\n").toString();

                    Vector<ItineraryData> itineraryItems = fragment.adapter.getItineraries();

                    // The loop runs to adapter.getCount() but reads from the vector, so the count
                    // must not exceed the vector's size.
                    for(int i = 0; i < fragment.adapter.getCount(); ++i){
                        currentItiniterySummary = new StringBuilder().append(currentItiniterySummary).append(itineraryItems.get(i).describeManoeuvre((Context) argument, false)).append("\n").toString();
                        // The distance is described with the row index, and the extra concat("\n")
                        // leaves a blank line between rows.
                        currentItiniterySummary = new StringBuilder().append(currentItiniterySummary).append(itineraryItems.get(i).describeDistance((Context) argument, i)).append("\n").toString().concat("\n");
                    }

                    // Sent as a plain-text SEND intent through a chooser titled with the share_via
                    // string.
                    Intent send = new Intent("android.intent.action.SEND");
                    send.setType("text/plain");
                    send.putExtra("android.intent.extra.TEXT", currentItiniterySummary);
                    fragment.startActivity(Intent.createChooser(send, fragment.app.getApplicationContext().getString(R.string.share_via)));
                }
                // Reset on both paths, so one request produces at most one share sheet.
                fragment.shareRequested = false;
                break;
            }
            case 3: {
                // Runs the Callable in target. Any exception it throws is swallowed and leaves
                // result null. Argument and the result are then posted on the Handler in extra as
                // a kind 29 TypedRunnable.
                Object result = null;
                try {
                    result = ((Callable) target).call();
                } catch (Exception ignored) {
                }

                ((Handler)extra).post(new TypedRunnable(argument, result, (byte)29));

                break;
            }
            case 4: {
                // Target is the backup folder name; extra is the ResetToDefaultActivity whose
                // pendingTasks counter is lowered below.
                String token = (String)target;

                ResetListener resetListener = new ResetListener(this);

                // The app's folder under the Drive root first, then (TaggedHolder) the backup folder
                // named token inside it, which goes to resetListener. The counter is decremented as
                // soon as the request is enqueued, not when the callback runs.
                AppHolder.current.submit(new DriveFolderTask(NavigatorApplication.instance.getString(R.string.app_name), "root"), new TaggedHolder(token, resetListener, (byte)7));

                ((ResetToDefaultActivity)extra).pendingTasks--;
                break;
            }
            // Kinds 5 to 7 are calls of the store's billing client: the purchases query, consuming and
            // acknowledging a purchase; the listener gets the result.
            case 5:
                ((BillingClient) target).queryPurchasesAsync((QueryPurchasesParams) argument, (PurchasesResponseListener) extra);
                break;
            case 6:
                ((BillingClient) target).consumeAsync((ConsumeParams) argument, (ConsumeResponseListener) extra);
                break;
            case 7:
                ((BillingClient) target).acknowledgePurchase((AcknowledgePurchaseParams) argument, (AcknowledgePurchaseResponseListener) extra);
                break;
            case 8: {
                Task sendTask;
                // The message id is read from "google.message_id", falling back to "message_id".
                // With neither present, nothing is sent and the task from
                // Preconditions2.forResult(null) is used instead.
                MessageEnvelope envelope = (MessageEnvelope)argument;
                Intent intent = envelope.intent;
                String msgId = intent.getStringExtra("google.message_id");
                if (TextUtils.isEmpty( msgId == null ? intent.getStringExtra("message_id") : msgId)) {
                    sendTask = Preconditions2.forResult(null);
                } else {
                    Bundle bundle = new Bundle();
                    Intent intent1 = envelope.intent;
                    String msgId1 = intent1.getStringExtra("google.message_id");
                    bundle.putString("google.message_id", msgId1 == null ? intent1.getStringExtra("message_id") : msgId1);

                    Intent intent2 = envelope.intent;
                    // The product id is copied only when the intent has that extra, so a missing
                    // one is not sent as 0.
                    Integer productId = intent2.hasExtra("google.product_id") ? intent2.getIntExtra("google.product_id", 0) : null;
                    if (productId != null) {
                        bundle.putInt("google.product_id", productId.intValue());
                    }

                    Context context = (Context)target;
                    // The bundle carries the message id, the optional product id and
                    // supports_message_handled set to true.
                    bundle.putBoolean("supports_message_handled", true);
                    MessengerClient messenger = MessengerClient.getInstance(context);

                    int requestId;
                    // Taking and advancing the id under the messenger's lock keeps two concurrent
                    // runs of this case from getting the same id.
                    synchronized (messenger) {
                        requestId = messenger.nextRequestId++;
                    }
                    sendTask = messenger.send(new MessageRequest(requestId, 2, bundle, (byte)0));
                }

                // On both paths, a LatchReleaser built on the latch in extra is attached as the
                // completion listener, run by an Executor2, so a waiter is reached whether or not
                // a send took place.
                sendTask.addOnCompleteListener(new Executor2((byte) 1), new LatchReleaser((CountDownLatch)extra, (byte)3));

                break;
            }
            case 9: {
                AppMeasurementSdk sdk = (AppMeasurementSdk) extra;
                Bundle conditionalProperty = (Bundle) target;

                // A bundle with no value clears the conditional user property of that name,
                // passing null for the other two arguments. A bundle with a value is set as a
                // whole.
                if (conditionalProperty.get(AppMeasurementSdk.ConditionalUserProperty.VALUE) == null) {
                    sdk.clearConditionalUserProperty(conditionalProperty.getString(AppMeasurementSdk.ConditionalUserProperty.NAME), null, null);
                } else {
                    sdk.setConditionalUserProperty(conditionalProperty);
                }

                break;
            }
            case 10: {
                EventRecord event = (EventRecord)target;
                AppMeasurementSdk sdk = (AppMeasurementSdk) extra;
                String eventName = event.name;

                // A "_cmp" event whose "_cis" parameter is "referrer broadcast" or "referrer API"
                // is renamed to "_cmpx", keeping its params, origin and timestamp.
                if ("_cmp".equals(eventName)) {
                    Bundle params = event.params;

                    // A missing or empty params bundle leaves the name as it was.
                    if(params != null && params.size() != 0) {
                        String string = params.getString("_cis");

                        if ("referrer broadcast".equals(string) || "referrer API".equals(string)) {
                            Log.v("FA", "Event has been filtered " + event);
                            eventName = "_cmpx";
                        }
                    }
                }

                // Logged through the no-interceptor path with the possibly renamed name but the
                // original params, origin and timestamp.
                sdk.logEventNoInterceptor(event.origin, eventName, event.params, event.timestamp);
                break;
            }
            case 11: {
                AppMeasurementSdk sdk = (AppMeasurementSdk) extra;
                EventRecord event = (EventRecord)target;
                // The same logging call as kind 10, without the "_cmp" filter: the name is passed
                // unchanged.
                sdk.logEventNoInterceptor(event.origin, event.name, event.params, event.timestamp);
                break;
            }
            case 12: {
                AppMeasurementSdk sdk = (AppMeasurementSdk) extra;
                UserProperty userProperty = (UserProperty)target;

                // A null value removes the user property.
                sdk.setUserProperty(userProperty.origin, userProperty.name, userProperty.getValue());

                break;
            }
            case 13: {
                // The client upload of a queued batch finished; the queue of the measurement
                // store is updated with its outcome.
                applyBatchStatus((SQLiteDatabase) target, (String) argument, (SyncInfo) extra);
                break;
            }
            case 14: {
                AtomicReference reference = (AtomicReference) target;
                // The reference is also the monitor a waiting caller sleeps on. Notify runs on
                // both the normal and the Throwable path, so a waiter is woken even if an
                // unchecked exception escapes. Without analytics storage consent the id is null.
                synchronized (reference) {
                    try {
                        reference.set(((AppMeasurementSdk) extra).getAppInstanceId());
                    } finally {
                        reference.notify();
                    }
                }

                break;
            }
            case 15: {
                String instanceId = null;
                // Argument holds the callback; the instance id comes from the SDK in extra.
                ResultCallback4 callback = (ResultCallback4)argument;
                // The callback receives the id (null when consent is denied or it is not known) on
                // every path.
                try {
                    instanceId = ((AppMeasurementSdk) extra).getAppInstanceId();
                } finally {
                    Bundle result = new Bundle();
                    result.putString("r", instanceId);
                    callback.deliverResult(result);
                }

                break;
            }
            case 16:
                // The same work as kind 13, through the private helper.
                this.updateBatchStatus();
                break;
            default: {
                // Target is the JobService and extra is the JobParameters of the job being
                // finished.
                JobService service = (JobService)target;
                JobParameters parameters = (JobParameters)extra;
                // The job is reported finished, not to be rescheduled, after logging.
                Log.v("FA", "AppMeasurementJobService processed last upload request.");
                service.jobFinished(parameters, false);
                break;
            }
        }
    }

    /**
     * Fields must hold the measurement store's database, the app id and the SyncInfo of the
     * batch; the status is applied to the upload queue.
     */
    private final void updateBatchStatus(){
        applyBatchStatus((SQLiteDatabase) target, (String) argument, (SyncInfo) extra);
    }

    /**
     * Destinations (sGTM servers) whose uploads failed, with their backoff.
     */
    public static final HashMap<String, BackoffState> backoffStates = new HashMap<>();

    /**
     * Type 1 (uploaded) deletes the batch (row id syncInfo.timestamp) and clears any backoff of its
     * destination; a Google Signal batch (row id syncInfo.offset) still pending (upload_type 4)
     * becomes ready (upload_type 1). Every other type keeps the batch and raises its retry count,
     * and type 3 also backs off the destination.
     */
    public static void applyBatchStatus(SQLiteDatabase database, String appId, SyncInfo syncInfo) {
        // An empty app id is rejected by checkNotEmpty before the database is touched.
        Preconditions2.checkNotEmpty(appId);
        long rowId = syncInfo.timestamp;
        long signalRowId = syncInfo.offset;
        String destination = null;
        Cursor cursor = null;
        try {
            // Reads at most one row by row id and takes its upload_uri as the destination. A query
            // error is logged and then handled like a missing row.
            cursor = database.query("upload_queue", new String[]{"rowId", "upload_uri"}, "rowId=?", new String[]{String.valueOf(rowId)}, null, null, null, "1");
            if (cursor.moveToFirst()) {
                destination = cursor.getString(1);
            }
        } catch (SQLiteException e) {
            Log.e("FA", "Error to querying MeasurementBatch from upload_queue. rowId " + rowId, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // With no row or a null upload_uri the method returns, so neither the retry count nor the
        // backoff is changed.
        if (destination == null) {
            Log.w("FA", "[sgtm] Queued batch doesn't exist. appId " + appId + ", rowId " + rowId);
            return;
        }
        if (syncInfo.type == 1) {
            // The successful path clears the destination's backoff under the same map lock that
            // the failure path uses to create or advance it.
            synchronized (backoffStates) {
                backoffStates.remove(destination);
            }
            database.delete("upload_queue", "rowid=?", new String[]{String.valueOf(rowId)});
            Log.v("FA", "[sgtm] queued batch deleted after successful client upload. appId " + appId + ", rowId " + rowId);
            // Only a positive signal row id names a pending batch to release; zero or below skips
            // the update.
            if (signalRowId > 0) {
                ContentValues values = new ContentValues();
                values.put("upload_type", Integer.valueOf(1));
                // The released batch gets a fresh creation timestamp of the current time.
                values.put("creation_timestamp", Long.valueOf(System.currentTimeMillis()));
                // A database error is thrown to the caller after logging.
                long updated;
                try {
                    // The where clause also matches app_id and upload_type 4, so a batch of
                    // another app or one already released is left untouched.
                    updated = database.update("upload_queue", values, "rowid=? AND app_id=? AND upload_type=?", new String[]{String.valueOf(signalRowId), appId, String.valueOf(4)});
                } catch (SQLiteException e) {
                    Log.e("FA", "Failed to update google Signal pending batch. appid " + appId + ", rowId " + signalRowId, e);
                    throw e;
                }
                // Exactly one row is expected; zero rows updated is only logged, not thrown.
                if (updated != 1) {
                    Log.w("FA", "Google Signal pending batch not updated. appId " + appId + ", rowId " + signalRowId);
                }
            }
            return;
        }
        // Only type 3 puts the destination in backoff; every other non-success type just raises
        // the retry count below.
        if (syncInfo.type == 3) {
            BackoffState backoffState;
            synchronized (backoffStates) {
                backoffState = backoffStates.get(destination);
                // The first failure creates a backoff state; later failures raise attempts and
                // recompute the next retry time.
                if (backoffState == null) {
                    backoffState = new BackoffState();
                    backoffStates.put(destination, backoffState);
                } else {
                    ++backoffState.attempts;
                    backoffState.nextRetryTime = backoffState.computeNextRetry();
                }
            }
            // For example, a nextRetryTime 30,000 ms ahead logs nextRetryInSeconds 30. Integer
            // division truncates, so 1,999 ms logs 1, and a time already past logs zero or a
            // negative number.
            long retryDelay = backoffState.nextRetryTime - System.currentTimeMillis();
            Log.v("FA", "[sgtm] Putting sGTM server in backoff mode. appId " + appId + ", destination " + destination + ", nextRetryInSeconds " + retryDelay / 1000L);
        }
        // Every non-success type reaches this line, type 3 included, and adds one to the batch's
        // retry_count; the batch itself stays queued.
        database.execSQL("UPDATE upload_queue SET retry_count = retry_count + 1 WHERE rowid = ?", new Object[]{rowId});
        Log.v("FA", "[sgtm] increased batch retry count after failed client upload. appId " + appId + ", rowId " + rowId);
    }
}
