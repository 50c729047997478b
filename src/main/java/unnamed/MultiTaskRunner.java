/*
 * Packs many small callbacks into one class. Each instance holds an owner, a payload and a mode
 * byte, and whichever interface method is invoked casts the owner and payload to the types that
 * method expects. Several methods switch on the mode to choose between two or three jobs; the rest
 * use one fixed pairing of owner and payload. The jobs cover the transport event store, billing
 * acknowledgement and consumption, car app surface and permission results, Firebase component
 * factories, storage pickers in preferences, location lookup, and Drive backup reads and uploads.
 * They also cover work started on an executor with a future completer. An instance built with the
 * wrong owner or payload for the method used fails with ClassCastException at call time.
 */
package unnamed;

import com.altevo.utils.billing.providers.BillingProviderGoogle;
import com.altevo.utils.billing.providers.BillingProviderListener;
import com.altevo.utils.billing.purchases.PurchasedItem;
import com.google.android.datatransport.Priority;

import com.altevo.navigator.support_utility.GoogleDriveBackup;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Trace;
import android.os.RemoteException;
import android.os.WorkSource;
import android.util.Log;

import androidx.car.app.AppManager;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.car.app.CarAppPermissionActivity;
import androidx.car.app.HostCall;
import androidx.car.app.IAppHost;
import androidx.car.app.IOnRequestPermissionsListener;
import androidx.car.app.SurfaceCallback;
import androidx.preference.Preference;

import com.android.billingclient.api.BillingResult;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.utils.CommonDlgs;
import com.altevo.navigator.preferences.AdvancedPreferenceFragment;
import com.altevo.navigator.preferences.UnsubscribeConfirmListener;
import com.altevo.navigator.preferences.DownloadResultListener;
import com.altevo.navigator.preferences.DriveDownloadRunnable;
import com.altevo.navigator.preferences.InitialSetupFragment;
import com.altevo.navigator.preferences.MapManagerPreferenceFragment;
import com.altevo.navigator.preferences.ResetToDefaultActivity;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MultiTaskRunner implements HostCall, ActivityResultHandler, Preference.OnPreferenceClickListener, DispatchInterfaceJ, SettingsStore2, StreamEncoder, Continuable, ProviderRegistrar, ThenCallback, OnFailureListener, TaskOwner, ComponentFactory, CallbackToFutureAdapter.Resolver {
    /**
     * Selects the branch inside the methods that switch on it; the billing constructor fixes it to
     * 3.
     */
    public final byte mode;
    /**
     * Read as a different type by each method, so it must match the method this instance will be
     * called through.
     */
    public final Object owner;
    public final Object payload;

    /**
     * General constructor; owner and payload stay untyped until a method casts them.
     */
    public MultiTaskRunner(Object owner, Object payload, byte mode) {
        this.mode = mode;
        this.owner = owner;
        this.payload = payload;
    }

    /**
     * The context argument is not stored. The purchase becomes the payload, the form
     * handlePurchaseResult reads.
     */
    public MultiTaskRunner(BillingProviderGoogle provider, Context context, PurchasedItem purchase) {
        this.mode = 3;
        this.owner = provider;
        this.payload = purchase;
    }

    /**
     * Takes a String payload, the form read by handleTokenResult, create, then and the email
     * branch of onPreferenceClick.
     */
    public MultiTaskRunner(String payload, Object owner, byte mode) {
        this.mode = mode;
        this.payload = payload;
        this.owner = owner;
    }

    /**
     * Owner is always read as the event store. Mode 23 deletes the events in the payload. Any other
     * mode treats the payload as a map from transport name to dropped count.
     */
    @Override
    public Object execute() {
        SQLiteEventStore eventStore;
        Object payload = this.payload;
        switch (this.mode) {
            case 23:
                // The payload must be an Iterable of events. Only whether it has a first element
                // is checked before the whole iterable goes to recordSuccess.
                Iterable iterable = (Iterable) payload;
                eventStore = (SQLiteEventStore) this.owner;
                // With no events nothing is deleted.
                if (iterable.iterator().hasNext()) {
                    eventStore.recordSuccess(iterable);
                    return null;
                }
                return null;
            default:
                // Each map entry becomes one dropped-event record with the invalid payload reason,
                // under its transport name; an empty map records nothing.
                for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) payload).entrySet()) {
                    eventStore = (SQLiteEventStore) this.owner;
                    int droppedCount = ((Integer) entry.getValue()).intValue();
                    String transportName = (String) entry.getKey();
                    eventStore.recordLogEventDropped(droppedCount, LogEventDropped.Reason.INVALID_PAYLOD, transportName);
                }
                return null;
        }
    }

    /**
     * The same provider is registered with the owner first and then with the payload, so both must
     * be ProviderRegistrar instances.
     */
    @Override
    public void register(Provider provider) {
        ((ProviderRegistrar) this.owner).register(provider);
        ((ProviderRegistrar) this.payload).register(provider);
    }

    @Override
    public Object dispatch(Object obj) {
        // The served AppManager keeps its lifecycle private; its public setSurfaceCallback hands the
        // callback to the host.
        ((AppManager) this.owner).setSurfaceCallback((SurfaceCallback) this.payload);
        return null;
    }

    /**
     * Reports the acknowledgement outcome for the payload purchase to the provider's billing
     * manager; it fits instances made by the billing constructor.
     */
    public void handlePurchaseResult(com.android.billingclient.api.BillingResult billingResult) {
        BillingProviderGoogle googleBillingProvider = (BillingProviderGoogle) this.owner;
        PurchasedItem purchase2 = (PurchasedItem) this.payload;
        // Only response code 0 reports success. Every other code reports a failure.
        if (billingResult.getResponseCode() != 0) {
            googleBillingProvider.billingManager.onAcknowledged(purchase2, BillingProviderListener.AcknowledgePurchaseResult.FAILED);
        } else {
            googleBillingProvider.billingManager.onAcknowledged(purchase2, BillingProviderListener.AcknowledgePurchaseResult.SUCCESS);
        }
    }

    /**
     * Mode 5 wraps another factory in a trace section named by the payload. Any other mode builds
     * a library version component under the payload name, with a value read from the app context
     * according to the extractor's kind.
     */
    @Override
    public Object create(ComponentContainer componentLookup) {
        Object owner = this.owner;
        String name = (String) this.payload;
        switch (this.mode) {
            case 5:
                ComponentFactory namedFactory = (ComponentFactory) owner;
                try {
                    // Because endSection runs in finally, the trace section closes even when the
                    // wrapped factory throws, keeping begin and end paired on this thread.
                    Trace.beginSection(name);
                    return namedFactory.create(componentLookup);
                } finally {
                    Trace.endSection();
                }
            default:
                PlatformValueExtractor extractor = (PlatformValueExtractor) owner;
                Context context = (Context) componentLookup.get(Context.class);
                // Stays empty when a lookup finds nothing, for example with no application info or
                // none of the listed device features.
                String value = "";
                switch (extractor.kind) {
                    case 6:
                        ApplicationInfo applicationInfo = context.getApplicationInfo();
                        if (applicationInfo != null) {
                            // Versions become decimal strings, so a target SDK of 33 gives "33".
                            value = String.valueOf(applicationInfo.targetSdkVersion);
                            break;
                        }
                        break;
                    case 7:
                        ApplicationInfo applicationInfo2 = context.getApplicationInfo();
                        if (applicationInfo2 != null) {
                            value = String.valueOf(applicationInfo2.minSdkVersion);
                            break;
                        }
                        break;
                    case 8:
                        // Features are tested in order, so a device reporting both the television
                        // and the automotive feature is reported as "tv".
                        if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
                            value = "tv";
                        } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
                            value = "watch";
                        } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
                            value = "auto";
                        } else if (Build.VERSION.SDK_INT >= 26 && context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
                            value = "embedded";
                        }
                        break;
                    default:
                        // Kinds other than 6, 7 and 8 report the installer package. Spaces and
                        // slashes become underscores, so "a b/c" becomes "a_b_c".
                        String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
                        if (installerPackageName != null) {
                            value = installerPackageName.replace(' ', '_').replace('/', '_');
                            break;
                        }
                        break;
                }
                // The computed value is paired with the payload name, and the resulting
                // component's factory runs at once with the same container.
                return LibraryVersionComponent.create(name, value).getFactory().create(componentLookup);
        }
    }

    /**
     * On failure the purchase stays cached and the listener gets the raw response code. On
     * success the purchase is removed first, then success with code 0 is reported.
     */
    public void handleTokenResult(com.android.billingclient.api.BillingResult billingResult) {
        BillingProviderGoogle googleBillingProvider = (BillingProviderGoogle) this.owner;
        String str = (String) this.payload;
        BillingProviderListener billingManager = googleBillingProvider.billingManager;
        if (billingResult.getResponseCode() != 0) {
            billingManager.onConsumeFinished(str, BillingProviderListener.ConsumePurchaseResult.FAILED, billingResult.getResponseCode());
            return;
        }
        googleBillingProvider.inAppPurchases.remove(str);
        billingManager.onConsumeFinished(str, BillingProviderListener.ConsumePurchaseResult.SUCCESS, 0);
    }

    @Override
    public void onResult(Object results) {
        // Each requested permission lands in the granted or the rejected list by its result; the
        // host hears both lists and the permission screen closes.
        ArrayList granted = new ArrayList();
        ArrayList rejected = new ArrayList();
        for (Map.Entry entry : (Set<Map.Entry>) ((Map) results).entrySet()) {
            if ((Boolean) entry.getValue()) {
                granted.add(entry.getKey());
            } else {
                rejected.add(entry.getKey());
            }
        }
        try {
            ((IOnRequestPermissionsListener) this.payload).onRequestPermissionsResult((String[]) granted.toArray(new String[0]), (String[]) rejected.toArray(new String[0]));
        } catch (RemoteException e) {
            Log.e("CarApp", "Permission result could not reach the host", e);
        }
        ((CarAppPermissionActivity) this.owner).finish();
    }

    /**
     * Mode 21 runs the payload statement, records drops per transport for events with at least 16
     * attempts, and then deletes those events. Any other mode loads a batch for the payload
     * transport context.
     */
    @Override
    public Object apply(Object input) {
        EventInternal rebuilt;
        Object payload = this.payload;
        SQLiteEventStore eventStore = (SQLiteEventStore) this.owner;
        switch (this.mode) {
            case 21:
                String statement = (String) payload;
                SQLiteDatabase db = (SQLiteDatabase) input;
                db.compileStatement(statement).execute();
                // The count query must run before the delete; with the order swapped it would find
                // no rows and no drops would be recorded.
                Cursor cursor = db.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE num_attempts >= 16 GROUP BY transport_name", null);
                try {
                    while (cursor.moveToNext()) {
                        eventStore.recordLogEventDropped(cursor.getInt(0), LogEventDropped.Reason.MAX_RETRIES_REACHED, cursor.getString(1));
                    }
                } finally {
                    // The cursor is closed even if recording a drop throws.
                    cursor.close();
                }
                db.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
                return null;
            // The batch is filled from the task's own priority first, then from the other
            // priorities in enum order, with each event's metadata joined in; the served store's
            // loadBatch does this.
            default:
                TransportContext task = (TransportContext) payload;
                ArrayList events = new ArrayList();
                for (Object event : eventStore.loadBatch(task)) {
                    events.add(event);
                }
                return events;
        }
    }

    @Override
    public Object then(com.google.android.gms.tasks.Task pendingTask) {
        // The owner is the map of requests in flight; the finished one leaves it under the map's
        // monitor. The task itself is passed through unchanged.
        Map pending = (Map) this.owner;
        String key = (String) this.payload;
        synchronized (pending) {
            pending.remove(key);
        }
        return pendingTask;
    }

    /**
     * Hands the payload intent to the messaging service's finishTask; the task argument is not
     * read.
     */
    @Override
    public void onComplete(com.google.android.gms.tasks.Task pendingTask) {
        ((FirebaseMessagingService) this.owner).finishTask((Intent) this.payload);
    }

    @Override
    public void setStorage(int storageKind, String path) {
        Object payload = this.payload;
        Object owner = this.owner;
        // Mode 8 stores the chosen path as the new root directory. In both modes the summary shows
        // the internal storage label when storageKind is 1, and the external card label otherwise.
        switch (this.mode) {
            case 8:
                InitialSetupFragment initialSetupFragment = (InitialSetupFragment) owner;
                Preference preference = (Preference) payload;
                // The root directory is changed even when the preference is hidden; only the
                // summary update depends on visibility.
                NavigatorApplication.instance.getAppDataStore().setRootDirectory(new File(path));
                if (preference.isVisible()) {
                    preference.setSummary(storageKind == 1 ? initialSetupFragment.getString(R.string.internal_storage) : initialSetupFragment.getString(R.string.external_card));
                    return;
                }
                return;
            default:
                MapManagerPreferenceFragment mapManagerPreferenceFragment = (MapManagerPreferenceFragment) owner;
                Preference preference2 = (Preference) payload;
                String rootDirectory = NavigatorApplication.instance.getAppDataStore().rootDir.toString();
                // The chosen path is compared with the parent of the current root, so a root of
                // /x/y/z is compared as /x/y. Choosing that same location only updates the
                // summary.
                if (!path.equals(rootDirectory.substring(0, rootDirectory.lastIndexOf("/")))) {
                    // If the chosen location already holds an installation, a yes/no dialog asks
                    // first. Otherwise the path is passed in a bundle to the settings activity's
                    // finishWithResult.
                    if (NavigatorStorage.hasAtlasIn(path)) {
                        DialogUtils.createYesNoDialog(mapManagerPreferenceFragment.getActivity(), 0, R.string.installation_exists, new TaggedHolder((byte) 15, mapManagerPreferenceFragment, path, false)).show();
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString(mapManagerPreferenceFragment.getString(R.string.extra_changesd), path);
                        mapManagerPreferenceFragment.settingsActivity.finishWithResult(bundle);
                    }
                }
                if (preference2.isVisible()) {
                    preference2.setSummary(storageKind == 1 ? mapManagerPreferenceFragment.getString(R.string.internal_storage) : mapManagerPreferenceFragment.getString(R.string.external_card));
                    return;
                }
                return;
        }
    }

    /**
     * Mode 0 asks the user to confirm unsubscribing the payload email. Mode 9 and the default
     * branch open the payload's storage picker with the owner fragment's context. Every branch
     * returns true, marking the click as handled.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        Object payload = this.payload;
        Object owner = this.owner;
        switch (this.mode) {
            case 0:
                AdvancedPreferenceFragment advancedPreferenceFragment = (AdvancedPreferenceFragment) owner;
                String email = (String) payload;
                String message = advancedPreferenceFragment.getString(R.string.ask_unsubscribe_email) + " '" + email + "'?";
                CommonDlgs.buildYesNoDialogText(advancedPreferenceFragment.getContext(), advancedPreferenceFragment.getString(R.string.pref_unsubscribe), message, new UnsubscribeConfirmListener(advancedPreferenceFragment, email)).show();
                return true;
            case 9:
                InitialSetupFragment initialSetupFragment = (InitialSetupFragment) owner;
                ((StorageChooser) payload).showPicker(initialSetupFragment.getContext());
                return true;
            default:
                MapManagerPreferenceFragment mapManagerPreferenceFragment = (MapManagerPreferenceFragment) owner;
                ((StorageChooser) payload).showPicker(mapManagerPreferenceFragment.getContext());
                return true;
        }
    }

    /**
     * Mode 10 takes a location result. A non-null location is passed to the poll thread's tracker
     * at once. A null one falls back to a current-location request whose success and failure both
     * go to a LocationFallbackListener.
     */
    @Override
    public void onSuccess(Object result) {
        Object owner = this.owner;
        Object payload = this.payload;
        switch (this.mode) {
            case 10:
                DispatchAdapter dispatchAdapter = (DispatchAdapter) owner;
                FusedLocationProviderClient locationClient = (FusedLocationProviderClient) payload;
                Location location = (Location) result;
                if (location != null) {
                    GpsLocationTracker gpsPollTask = ((GpsPollThread) dispatchAdapter.target).tracker;
                    // The tracker is marked started before the location is dispatched to it.
                    gpsPollTask.started = true;
                    gpsPollTask.dispatchLocation(location, false);
                    return;
                }
                // Priority 102 is balanced power accuracy.
                CancellationTokenSource tokenSource = new CancellationTokenSource();
                com.google.android.gms.tasks.Task task = locationClient.getCurrentLocation(102, tokenSource.getToken());
                // Success is delivered through the main-thread executor.
                task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new LocationFallbackListener(dispatchAdapter));
                task.addOnFailureListener(new LocationFallbackListener(dispatchAdapter));
                return;
            default:
                DriveDownloadRunnable resetTask = (DriveDownloadRunnable) owner;
                String label = (String) payload;
                String fileName = (String) result;
                // Logs the find, then loads the named file on the backup executor. Success goes to
                // a DownloadResultListener sharing the runnable's pending counter. Failure goes to
                // a new runner in mode 19 with that counter as payload, which the default branch
                // of onFailure handles.
                GoogleDriveBackup.UtilGD.log(label + " found");
                com.google.android.gms.tasks.Task loadTask = Preconditions2.callAsync(GoogleDriveBackup.executor, new FileDataLoader(fileName, (byte) 0));
                AtomicInteger pending = resetTask.pending;
                loadTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new DownloadResultListener(resetTask, label, pending));
                loadTask.addOnFailureListener(new MultiTaskRunner(resetTask, pending, (byte) 19));
                return;
        }
    }

    /**
     * Mode 18 handles an upload failure on the backup screen; any other mode handles a failed file
     * read during a Drive download.
     */
    @Override
    public void onFailure(Exception exc) {
        Object payload = this.payload;
        Object owner = this.owner;
        switch (this.mode) {
            case 18:
                // The owner is the backup screen itself, as for the upload failure of MultiActionListener kind 2.
                String fileName = (String) payload;
                ResetToDefaultActivity resetToDefaultActivity = (ResetToDefaultActivity) owner;
                Dialog dialog = resetToDefaultActivity.progressDialog;
                if (dialog != null) {
                    dialog.hide();
                }
                GoogleDriveBackup.UtilGD.log("Unable to create backup file: " + exc);
                // The failure is counted before the check so that it is included. With a total of
                // 3, one done and two failed, 1 + 2 == 3 and the warning appears.
                int failed = ++resetToDefaultActivity.uploadFailed;
                if (resetToDefaultActivity.uploadDone + failed == resetToDefaultActivity.uploadTotal) {
                    // The message comes from the JSON error details when they exist, and from the
                    // exception's string form otherwise.
                    String message = exc instanceof GoogleJsonResponseException && ((GoogleJsonResponseException) exc).getDetails() != null ? ((GoogleJsonResponseException) exc).getDetails().getMessage() : exc.toString();
                    // Posting to the main looper shows the dialog on the UI thread, whichever
                    // thread runs this listener.
                    new Handler(Looper.getMainLooper()).post(() -> DialogUtils.createWarningMessageDialog(resetToDefaultActivity, message).show());
                    // A FileDataLoader with mode 1 and the payload file name is started on the
                    // backup executor, and the returned task is not kept.
                    Preconditions2.callAsync(GoogleDriveBackup.executor, new FileDataLoader(fileName, (byte) 1));
                    return;
                }
                return;
            default:
                DriveDownloadRunnable resetTask = (DriveDownloadRunnable) owner;
                AtomicInteger pending = (AtomicInteger) payload;
                GoogleDriveBackup.UtilGD.log("Couldn't read file: " + exc);
                // The shared counter is decremented atomically and its new value passed to
                // onPartDone, so 3 pending parts become 2.
                resetTask.onPartDone(pending.addAndGet(-1));
                return;
        }
    }

    /**
     * Each mode adds a cancel-flag runnable to the completer's cancellation and then starts a
     * BackgroundTask on the owner executor with the flag, the completer and the payload function.
     * The modes differ in the flag and task mode bytes and in the returned object, which
     * CallbackToFutureAdapter uses to describe the future: a label for mode 12 and Unit otherwise.
     */
    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer listenableRequest) {
        DirectExecutor directExecutor = DirectExecutor.INSTANCE;
        Object payload = this.payload;
        Executor executor = (Executor) this.owner;
        switch (this.mode) {
            case 12:
                Function0 foregroundRequest = (Function0) payload;
                AtomicBoolean foregroundCancelled = new AtomicBoolean(false);
                CancelFlagRunnable cancelFlag = new CancelFlagRunnable(foregroundCancelled, (byte) 0);
                // The cancellation listener is attached before the task is queued, so a cancel
                // that arrives while the task waits still sets the flag.
                listenableRequest.addCancellationListener(cancelFlag, directExecutor);
                executor.execute(new BackgroundTask(foregroundCancelled, listenableRequest, foregroundRequest, (byte) 13));
                return "setForegroundAsync";
            default:
                Function0 work = (Function0) payload;
                AtomicBoolean cancelled = new AtomicBoolean(false);
                CancelFlagRunnable workCancelFlag = new CancelFlagRunnable(cancelled, (byte) 1);
                listenableRequest.addCancellationListener(workCancelFlag, directExecutor);
                executor.execute(new BackgroundTask(cancelled, listenableRequest, work, (byte) 23));
                return Unit.INSTANCE;
        }
    }
}
