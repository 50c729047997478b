/*
 * Serves as a single callback object for many unrelated listener interfaces; each method reads the
 * two payload fields as the types its own caller stored. Only attachCompleter, execute and
 * onPreferenceClick branch on kind; the other methods ignore it and depend on how the instance was
 * built. The billing constructor fixes kind at 1, while the general constructor takes kind and
 * both payloads as given. Because the fields are cast on every call, calling a method on an
 * instance built for another interface fails with a ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Trace;
import android.os.RemoteException;
import android.util.Log;

import androidx.activity.result.ActivityResultCallback;
import androidx.car.app.AppManager;
import androidx.car.app.CarAppPermissionActivity;
import androidx.car.app.HostCall;
import androidx.car.app.IOnRequestPermissionsListener;
import androidx.car.app.SurfaceCallback;
import androidx.concurrent.futures.AbstractResolvableFuture;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.preference.Preference;
import androidx.work.DirectExecutor;
import androidx.work.impl.utils.taskexecutor.SerialExecutor;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.altevo.navigator.R;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.billing.BillingManager;
import com.altevo.navigator.gps.io.GPXParsedData;
import com.altevo.navigator.gps.io.OnGpsDataImportListener;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.preferences.InitialSetupFragment;
import com.altevo.navigator.preferences.MapManagerPreferenceFragment;
import com.altevo.navigator.utils.CommonDlgs;
import com.altevo.navigator.utils.DataPathSelector;
import com.altevo.navigator.utils.FileIntentParser;
import com.altevo.navigator.utils.Storage;
import com.altevo.utils.billing.providers.BillingProviderGoogle;
import com.altevo.utils.billing.providers.BillingProviderListener;
import com.altevo.utils.billing.purchases.PurchasedItem;
import com.altevo.utils.log.LogCore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PurchaseAndPermissionCallbackAdapter implements HostCall,
        AcknowledgePurchaseResponseListener, ConsumeResponseListener, ActivityResultCallback,
        ComponentFactory, OnGpsDataImportListener, DataPathSelector.OnOkListener,
        Preference.OnPreferenceClickListener, CallbackToFutureAdapter.Resolver, Deferred.DeferredHandler,
        SynchronizationGuard.CriticalSection
{
    /**
     * Branch selector for attachCompleter, execute and onPreferenceClick. The explicit cases are
     * 8, 11 and 7; every other value takes that method's default branch.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public PurchaseAndPermissionCallbackAdapter(final BillingProviderGoogle first, final Context context, final PurchasedItem second) {
        this.kind = 1;
        this.first = first;
        this.second = second;
    }

    public PurchaseAndPermissionCallbackAdapter(final int kind, final Object first, final Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Ignores the parsed GPX data and copies the file at the stored Uri into the NMEA folder
     * through the stored FileIntentParser.
     */
    @Override
    public void onGpsDataParsed(final GPXParsedData gpxParsedData) {
        try {
            ((FileIntentParser)this.first).copyToNmeaFolder((Uri)this.second);
            // The confirmation appears only if the copy did not throw; a failure is logged and told.
            CommonDlgs.buildSimpleDialog(MapActivity.instance, 2132017893, 2132018333, android.R.string.ok, null).show();
        }
        catch (Exception ex) {
            // Both outcomes show a dialog on MapActivity.instance with the same title id; only the
            // message id differs.
            LogCore.defaultLogger.info("MapActivity::parseFileIntent::copyNmeaFile(" + ex.getMessage() + ")");
            CommonDlgs.buildSimpleDialog(MapActivity.instance, 2132017893, R.string.gps_file_save_as_failed, android.R.string.ok, null).show();
        }
    }

    /**
     * The chosen directory is stored as the installation root even when the preference is hidden.
     * Only the summary update depends on visibility: one string is used for internal storage and
     * another for any other storage type.
     */
    @Override
    public void onPathSelected(final String s, final Storage.Type type) {
        final InitialSetupFragment initialSetupFragment = (InitialSetupFragment)this.first;
        final Preference preference = (Preference)this.second;
        NavigatorApplication.instance.getInstallation().setRootDir(new File(s));
        if (preference.isVisible()) {
            preference.setSummary((type == Storage.Type.INTERNAL) ? initialSetupFragment.getString(2132017968) : initialSetupFragment.getString(2132017761));
        }
    }

    /**
     * The same AtomicBoolean, starting at false, is given to both the cancellation listener and
     * the task, which is how the two share cancellation state. The returned object only labels the
     * future in its description.
     */
    @Override
    public Object attachCompleter(final CallbackToFutureAdapter.Completer completer) {
        final int kind = this.kind;
        final Object second = this.second;
        final Object o = this.first;
        switch (kind) {
            default: {
                final Executor executor = (Executor)o;
                final Function0 function = (Function0)second;
                final AtomicBoolean atomicBoolean = new AtomicBoolean(false);
                final CancellationFlagRunnable listener = new CancellationFlagRunnable(atomicBoolean, 1);
                final DirectExecutor instance = DirectExecutor.INSTANCE;
                // The listener is registered before the task is queued and runs on DirectExecutor,
                // so it is in place even if the future is cancelled at once.
                completer.addCancellationListener(listener, instance);
                executor.execute(new TaskRunnable(14, atomicBoolean, completer, function));
                return Unit.INSTANCE;
            }

            // Kind 8 requires a SerialExecutor and passes variant 0 to the listener and 7 to the
            // task, where the default branch uses 1 and 14. The string it returns names the future
            // in its description.
            case 8: {
                final Executor executor = (SerialExecutor)o;
                final Function0 request = (Function0)second;
                final AtomicBoolean atomicBoolean = new AtomicBoolean(false);
                final CancellationFlagRunnable listener = new CancellationFlagRunnable(atomicBoolean, 0);
                final DirectExecutor instance = DirectExecutor.INSTANCE;
                completer.addCancellationListener(listener, instance);
                executor.execute(new TaskRunnable(7, atomicBoolean, completer, request));
                return "setForegroundAsync";
            }

        }
    }

    /**
     * Only response code 0, the billing library's OK, is reported as SUCCESS. Every other code
     * maps to FAILED, and that code is not passed on to the listener.
     */
    public void onAcknowledgePurchaseResponse(final BillingResult billingResult) {
        final BillingProviderGoogle billingProviderGoogle = (BillingProviderGoogle)this.first;
        final PurchasedItem purchasedItem = (PurchasedItem)this.second;
        final int a = billingResult.getResponseCode();
        final BillingProviderListener billingManager = billingProviderGoogle.billingManager;
        if (a == 0) {
            billingManager.onAcknowledged(purchasedItem, BillingProviderListener.AcknowledgePurchaseResult.SUCCESS);
            return;
        }
        billingManager.onAcknowledged(purchasedItem, BillingProviderListener.AcknowledgePurchaseResult.FAILED);
    }

    /**
     * The host object passed in is not used, and the call always returns null.
     */
    @Override
    public Object dispatch(final Object o) {
        // The app manager hands the surface callback to the car host.
        ((AppManager)this.first).setSurfaceCallback((SurfaceCallback)this.second);
        return null;
    }

    @Override
    public void onActivityResult(final Object o) {
        // The permission answers go back to the car app as granted and rejected names, then the
        // permission screen closes.
        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> rejected = new ArrayList<>();
        // Each entry goes into exactly one of the two lists, so the two arrays together hold every
        // answered permission name once.
        for (Map.Entry<String, Boolean> entry : ((Map<String, Boolean>)o).entrySet()) {
            (entry.getValue() ? granted : rejected).add(entry.getKey());
        }
        // A failed remote call is only logged; the activity finishes either way.
        try {
            ((IOnRequestPermissionsListener)this.second).onRequestPermissionsResult(granted.toArray(new String[0]), rejected.toArray(new String[0]));
        } catch (RemoteException e) {
            Log.e("CarApp", "Error sending permission results", e);
        }
        ((CarAppPermissionActivity)this.first).finish();
    }

    /**
     * Wraps a component's factory in a system trace section named by the stored string, so the
     * component's creation shows up in traces.
     */
    @Override
    public Object create(final ComponentContainer componentContainer) {
        final String s = (String)this.first;
        final Component component = (Component)this.second;
        try {
            Trace.beginSection(s);
            return component.getFactory().create(componentContainer);
        }
        finally {
            // Because endSection is in finally, the section closes even when the factory throws,
            // which keeps begin and end calls paired on this thread.
            Trace.endSection();
        }
    }

    /**
     * Runs as a critical section of the synchronization guard, and both branches return null as
     * the section result.
     */
    @Override
    public Object execute() {
        final int kind = this.kind;
        final Object first = this.first;
        final Object second = this.second;
        switch (kind) {
            case 11: {
                // The uploaded events are marked as sent.
                ((EventStore)first).recordSuccess((Iterable)second);
                return null;
            }
            default: {
                // Each map entry becomes one dropped-event record: its value is the count, widened
                // to long, and its key is the log source, always with reason INVALID_PAYLOD. For
                // example, an entry with value 3 records 3 dropped events for its key.
                for (final Map.Entry entry : (Set<Map.Entry>)((HashMap)second).entrySet()) {
                    ((ClientHealthMetricsStore)first).recordLogEventDropped((long)((Integer)entry.getValue()).intValue(), LogEventDropped.Reason.INVALID_PAYLOD, (String)entry.getKey());
                }
                return null;
            }
        }
    }

    /**
     * Both branches open the stored DataPathSelector dialog with the fragment's context and return
     * true to consume the click. Kind 7 expects an InitialSetupFragment as the first payload, and
     * any other kind expects a MapManagerPreferenceFragment.
     */
    @Override
    public boolean onPreferenceClick(final Preference preference) {
        switch (this.kind) {
            case 7: {
                final InitialSetupFragment initialSetupFragment = (InitialSetupFragment)this.first;
                ((DataPathSelector)this.second).showDialog(initialSetupFragment.getContext());
                return true;
            }
            default: {
                final MapManagerPreferenceFragment mapManagerPreferenceFragment = (MapManagerPreferenceFragment)this.first;
                ((DataPathSelector)this.second).showDialog(mapManagerPreferenceFragment.getContext());
                return true;
            }
        }
    }

    /**
     * Chains two deferred handlers in order. If the first one throws, the second is never called.
     */
    @Override
    public void handle(final Provider provider) {
        ((Deferred.DeferredHandler)this.first).handle(provider);
        ((Deferred.DeferredHandler)this.second).handle(provider);
    }

    /**
     * On code 0 the stored token is removed from inAppPurchases before the listener hears of
     * success, so the listener already sees it gone. On any other code the collection is left
     * untouched, and unlike the acknowledge path, the code itself is passed to the listener.
     */
    public void onConsumeResponse(final BillingResult billingResult, final String purchaseToken) {
        final BillingProviderGoogle billingProviderGoogle = (BillingProviderGoogle)this.first;
        final String s = (String)this.second;
        final BillingProviderListener billingManager = billingProviderGoogle.billingManager;
        final int a = billingResult.getResponseCode();
        if (a == 0) {
            billingProviderGoogle.inAppPurchases.remove(s);
            billingManager.onConsumeFinished(s, BillingProviderListener.ConsumePurchaseResult.SUCCESS, 0);
            return;
        }
        billingManager.onConsumeFinished(s, BillingProviderListener.ConsumePurchaseResult.FAILED, a);
    }
}
