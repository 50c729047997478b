/*
 * A single class that holds one mutable `value` and a byte `kind`, and bridges many listener,
 * loader and delegate interfaces onto that value. Most methods cast `value` to the type they need,
 * and several switch on `kind` to pick a behaviour, so the constructor's kind must match the
 * stored object or a ClassCastException follows. The byte-only constructor builds its own value: a
 * one-count latch for kind 23, or a cache of Play services availability results otherwise. It also
 * works as a Kotlin not-null property delegate: `setValue` stores, `getValue` throws until
 * something non-null is stored, and `toString` for kind 1 reports that state.
 */
package unnamed;

import androidx.appcompat.view.menu.MenuBuilder;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.android.billingclient.api.ProxyBillingActivityV2;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.common.base.CharMatcher;
import com.google.common.base.Splitter;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.altevo.navigator.PlayerBase;
import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.odometer.OdometerActivity;
import com.altevo.navigator.odometer.OdometersFragment;
import com.altevo.navigator.routeinfo.RouteInfoActivity;
import com.altevo.navigator.routeinfo.RtgPointsFragment;
import com.altevo.navigator.scheme_editor.SchemeEditorActivity;
import com.altevo.navigator.scheme_editor.io.DataHolder;
import com.altevo.navigator.scheme_editor.io.Scheme;
import com.altevo.navigator.vehiclesmanager.VehicleParametersFragment;
import com.altevo.navigator.vehiclesmanager.VehiclesProfile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

public final class TaggedDelegate implements ReadWriteProperty, PlaybackControl, DispatchInterfaceB, DragCallback, Supplier2, PropertyOwner, ActionHandler, DispatchInterfaceF, StateListener3, ServiceCallback, DataEncoder, OnFailureListener, OnCanceledListener, ActivityResultHandler, OnSuccessListener, Closeable2, ValueProvider2, DispatchInterfaceE {
    /**
     * Fixed at construction; methods that switch on it take their `default` branch for any kind
     * they do not name, e.g. any kind other than 16 in `onSheetClick` is treated as a pager.
     */
    public final byte kind;
    /**
     * Its runtime type depends on `kind`, and `setValue` can replace it at any time.
     */
    public Object value;

    public TaggedDelegate(byte kind) {
        this.kind = kind;
        switch (kind) {
            // One count, so the first of onSuccess, onFailure or onCanceled releases every waiter.
            case 23:
                this.value = new CountDownLatch(1);
                break;
            default:
                // reading the instance makes sure GoogleApiAvailabilityLight is initialised
                Object availability = GoogleApiAvailabilityLight.getInstance();
                // Cache keyed by minimum APK version, read and filled by `findCachedSlot`.
                this.value = new SparseIntArray();
                break;
        }
    }

    /**
     * Only a string of exactly one character goes through StateFactory.fromChar; null, empty or
     * longer text falls back to UNINITIALIZED. For example "x" maps via fromChar('x') and "ab"
     * gives UNINITIALIZED; the result is wrapped with kind 24.
     */
    public static TaggedDelegate fromSingleChar(String text) {
        return new TaggedDelegate(!TextUtils.isEmpty(text) && text.length() <= 1 ? StateFactory.fromChar(text.charAt(0)) : ConnectionState.UNINITIALIZED, (byte) 24);
    }

    private final void setPaused(boolean paused) {
    }

    private final void setMuted2(boolean muted) {
    }

    private final void setVisible(boolean visible) {
    }

    private final void onStart() {
    }

    private final void onStop() {
    }

    private final void onResume() {
    }

    /**
     * Looks up the exact version first, then reuses a success cached for any higher version, and
     * only then asks Play services. Example: the cache holds {20000000: 0} and the call asks for
     * 15000000; the exact lookup misses, the scan finds 20000000 mapped to 0, and 0 is returned
     * and stored under 15000000.
     */
    public int findCachedSlot(Context context, Api.Client serviceClient) {
        Preconditions2.checkNotNull(context);
        Preconditions2.checkNotNull(serviceClient);
        int minVersion = serviceClient.getMinApkVersion();
        SparseIntArray cached = (SparseIntArray) this.value;
        int cachedResult;
        synchronized (cached) {
            cachedResult = cached.get(minVersion, -1);
        }
        // -1 is the lookup default, so it means no entry was cached for this version.
        if (cachedResult != -1) {
            return cachedResult;
        }
        SparseIntArray results = (SparseIntArray) this.value;
        // A second lock on the same cache; another thread may have stored this version in between,
        // and the later put simply overwrites it.
        synchronized (results) {
            int result = 0;
            int index = 0;
            while (true) {
                if (index >= results.size()) {
                    // No higher version was cached as a success, so the availability check has to
                    // run.
                    result = -1;
                    break;
                }
                int key = results.keyAt(index);
                // a larger key already mapped to 0 also yields 0 here
                if (key > minVersion && results.get(key) == 0) {
                    break;
                }
                index++;
            }
            if (result == -1) {
                result = GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(context, minVersion);
            }
            // Stored under the exact version so the next call returns from the first lookup.
            results.put(minVersion, result);
            return result;
        }
    }

    public final void writeMessageField(int fieldNumber, Object message, MessageSchema messageSchema) throws java.io.IOException {
        // The wrapped writer (RoleDelegate role 21 over a ProtoOutput) writes tag, size and body.
        ((RoleDelegate) this.value).writeMessageField(fieldNumber, message, messageSchema);
    }

    @Override
    public final void onSessionEvent(String origin, String name, Bundle params) {
        // Only a null or empty origin is accepted; it is logged as an "_err" event with origin
        // "auto", and any other origin is only reported.
        boolean empty = TextUtils.isEmpty(origin);
        AppMeasurementSdk sdk = (AppMeasurementSdk) this.value;
        if (empty) {
            sdk.logEvent("auto", "_err", params);
            return;
        }
        Logger2.report("Unexpected call on client side");
    }

    /**
     * The url and headers are dropped; only the code, cause and body reach the consent handler.
     */
    @Override
    public void onSessionError(String url, int responseCode, Throwable cause, byte[] body, Map headers) {
        ((ConsentManager) this.value).handleResult(responseCode, cause, body);
    }

    /**
     * Maps the error code onto a suspended connection, while the Bundle overload below maps onto a
     * connected one.
     */
    @Override
    public void onErrorCode(int resultCode) {
        ((GoogleApiClient.ConnectionCallbacks) this.value).onConnectionSuspended(resultCode);
    }

    @Override
    public void onResult(Bundle bundle) {
        ((GoogleApiClient.ConnectionCallbacks) this.value).onConnected(bundle);
    }

    @Override
    public final void setValue(Object thisRef, KProperty kProperty, Object value) {
        // Calling getClass on the property throws NullPointerException when it is null. The owning
        // object is ignored.
        kProperty.getClass();
        this.value = value;
    }

    @Override
    public final boolean onSheetClick(View view) {
        // Kind 16 handles a swipe-to-dismiss view; every other kind treats the clicked view as a
        // pager and steps back one page.
        boolean handled = true;
        switch (this.kind) {
            case 16:
                SwipeDismissBehavior swipeDismissBehavior = (SwipeDismissBehavior) this.value;
                boolean canDismiss = swipeDismissBehavior.canSwipeDismissView(view);
                int rtl = 0;
                if (canDismiss) {
                    // Layout direction 1 is right-to-left.
                    if (view.getLayoutDirection() == 1) {
                        rtl = 1;
                    }
                    // The served behaviour keeps its swipe direction package-private; its default,
                    // SWIPE_DIRECTION_ANY, stands for it here.
                    int swipeDirection = SwipeDismissBehavior.SWIPE_DIRECTION_ANY;
                    // Negative width when swipeDirection is 0 in right-to-left or 1 in left-to-right,
                    // positive width otherwise; the view moves by one full width.
                    int width = swipeDirection == 0 && rtl != 0 || swipeDirection == 1 && rtl == 0 ? -view.getWidth() : view.getWidth();
                    view.offsetLeftAndRight(width);
                    // With the view moved a full width aside and fully transparent, it is visually
                    // dismissed.
                    view.setAlpha(0.0f);
                } else {
                    handled = false;
                }
                return handled;
            default:
                ViewPager2 pager = (ViewPager2) view;
                // One page back, e.g. item 3 moves to 2. The index comes from the clicked pager
                // but is applied to the stored one, and only while it accepts user input; true is
                // returned either way.
                int currentItem = pager.getCurrentItem() - 1;
                ViewPager2 host = (ViewPager2) this.value;
                if (host.isUserInputEnabled()) {
                    host.setCurrentItem(currentItem, true);
                }
                return true;
        }
    }

    @Override
    public final void pause() {
    }

    @Override
    public final Object get() {
        // Kind 13 wraps the session source produced by the inner supplier; any other kind wraps
        // the stored provider. Each call builds new objects.
        switch (this.kind) {
            case 13:
                SessionSource sessionSource = (SessionSource) ((Supplier2) this.value).get();
                return new SessionLifecycleCallbacks(sessionSource);
            default:
                ProviderAdapter providerAdapter = new ProviderAdapter((ValueProvider2) this.value);
                return new ProviderHolder(providerAdapter);
        }
    }

    @Override
    public final void onResult(Object result) {
        ProxyBillingActivityV2 proxyBillingActivityV2 = (ProxyBillingActivityV2) this.value;
        ActivityResult resultData = (ActivityResult) result;
        Intent intent = resultData.getData();
        int resultCode = resultData.getResultCode();
        Bundle extras = intent == null ? null : intent.getExtras();
        // -1 is Activity.RESULT_OK. Any other code, e.g. 0 with no data intent, gets a new Bundle
        // carrying error reason 134 and a detail message.
        if (resultCode != -1) {
            if (extras == null) {
                extras = new Bundle();
            }
            BillingLogger.warn("ProxyBillingActivityV2", "Launch external link flow finished with resultCode: " + resultCode);
            extras.putInt("INTERNAL_LOG_ERROR_REASON", 134);
            extras.putString("INTERNAL_LOG_ERROR_ADDITIONAL_DETAILS", "Launch external link flow finished with error resultCode: " + resultCode);
        }
        // The billing code is read from the result intent, separate from the activity result code
        // above.
        int responseCode = BillingLogger.responseFromIntent(intent, "ProxyBillingActivityV2").getResponseCode();
        ResultReceiver resultReceiver = proxyBillingActivityV2.getIntent().getParcelableExtra("external_payment_dialog_result_receiver");
        if (resultReceiver != null) {
            resultReceiver.send(responseCode, extras);
        } else {
            BillingLogger.warn("ProxyBillingActivityV2", "Launch external link flow result receiver is null");
        }
        if (responseCode != 0) {
            BillingLogger.warn("ProxyBillingActivityV2", "Launch external link flow finished with billing responseCode: " + responseCode);
        }
        // The activity finishes on every path, whether or not a receiver was found.
        proxyBillingActivityV2.finish();
    }

    @Override
    public final void resume() {
        switch (this.kind) {
            case 2:
                // Kind 2 resets the private odometer, kind 10 deletes all routing points, and any
                // other kind deletes the current scheme.
                OdometersFragment odometersFragment = (OdometersFragment) this.value;
                OdometerActivity odometerActivity = odometersFragment.odometerActivity;
                // The business value is read and written back unchanged; only the private value is
                // reset to 0 and then saved asynchronously with apply.
                float business = OdometerTracker.businessOdometer;
                OdometerTracker odometerTracker = odometerActivity.odometerData;
                if (odometerTracker != null) {
                    OdometerTracker.businessOdometer = business;
                    OdometerTracker.privateOdometer = 0.0f;
                    SharedPreferences.Editor editor = odometerTracker.preferences.edit();
                    editor.putFloat(odometerActivity.getString(R.string.cfg_odo_business), OdometerTracker.businessOdometer);
                    editor.putFloat(odometerActivity.getString(R.string.cfg_odo_private), OdometerTracker.privateOdometer);
                    editor.apply();
                }
                // Runs even when there is no tracker, using the static values as they stand.
                odometersFragment.updateJourneyValues(OdometerTracker.businessOdometer, OdometerTracker.privateOdometer);
                break;
            case 10:
                RouteInfoActivity routeInfoActivity = (RouteInfoActivity) this.value;
                // Finds the page fragment by the pager adapter's tag pattern of a view id plus the
                // current position.
                androidx.fragment.app.Fragment fragment = routeInfoActivity.getSupportFragmentManager().findFragmentByTag("android:switcher:2131428936:" + routeInfoActivity.viewPager.getCurrentItem());
                if (fragment instanceof RtgPointsFragment) {
                    // "Delete all" answered yes: the points go before the fragment reads them again.
                    RtgNav.getInstance().deleteAllRoutingPoints();
                    ((RtgPointsFragment) fragment).refreshRouteUi();
                }
                break;
            default:
                // Logs only at mode 2 or above.
                if (PlayerBase.defaultMode >= 2) {
                    AppLogger.LOGGER.dump("SchemeEditorActivity - delete scheme");
                }
                ListView schemeList = ((SchemeEditorActivity) ((GpsFragmentHolder) ((DialogClickHandler2) this.value).owner).activity).list;
                SchemeEditorActivity schemeEditorActivity = (SchemeEditorActivity) ((GpsFragmentHolder) ((DialogClickHandler2) this.value).owner).activity;
                // An empty adapter is shown while the stored array is replaced.
                schemeList.setAdapter(new SchemeAdapter(schemeEditorActivity, schemeEditorActivity.self, new Scheme[0]));
                DataHolder schemeRepository = ((SchemeEditorActivity) ((GpsFragmentHolder) ((DialogClickHandler2) this.value).owner).activity).model;
                // The array swap happens under the repository's lock so other code synchronized on
                // it sees either the old or the new array.
                synchronized (schemeRepository) {
                    Scheme[] schemes = schemeRepository.schemes;
                    // Sized for every scheme except the one whose name matches the current scheme;
                    // e.g. four schemes give three.
                    Scheme[] remaining = new Scheme[schemes.length - 1];
                    int count = 0;
                    for (Scheme scheme : schemes) {
                        if (!schemeRepository.currentScheme.name.equals(scheme.name)) {
                            remaining[count] = scheme;
                            count++;
                        }
                    }
                    schemeRepository.schemes = remaining;
                }
                ListView list = ((SchemeEditorActivity) ((GpsFragmentHolder) ((DialogClickHandler2) this.value).owner).activity).list;
                SchemeEditorActivity updated = (SchemeEditorActivity) ((GpsFragmentHolder) ((DialogClickHandler2) this.value).owner).activity;
                // The list is rebuilt from the repository after the removal.
                list.setAdapter(new SchemeAdapter(updated, updated.self, updated.model.getSchemes()));
                break;
        }
    }

    @Override
    public final boolean onMenuItemSelected(MenuBuilder menuModel, MenuItem menuItem) {
        // Menu items are never handled here.
        return false;
    }

    /**
     * A null value counts as not initialized, so storing null through setValue makes this throw
     * again.
     */
    @Override
    public final Object getValue(Object thisRef, KProperty kProperty) {
        kProperty.getClass();
        Object current = this.value;
        if (current != null) {
            return current;
        }
        throw new IllegalStateException("Property " + kProperty.getName() + " should be initialized before get.");
    }

    @Override
    public final boolean writeStreamToFile(Object data, File file, EncodeOptions options) {
        InputStream inputStream = (InputStream) data;
        BufferPool bufferPool = (BufferPool) this.value;
        // Borrows a 64 KiB buffer from the pool instead of allocating one per call.
        byte[] buffer = (byte[]) bufferPool.acquire(byte[].class, 65536);
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            while (true) {
                int count = inputStream.read(buffer);
                // read returns -1 only at end of stream; every other count, including a short one,
                // is written out in full.
                if (count == -1) {
                    break;
                }
                outputStream.write(buffer, 0, count);
            }
            outputStream.close();
            return true;
        } catch (IOException e) {
            // Level 3 is debug, so the failure is logged only when debug logging is on for this
            // tag; the caller learns of it only through the false result.
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
            }
            return false;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException unused) {
                }
            }
            // The buffer goes back to the pool on success and failure alike. The input stream is
            // not closed here.
            bufferPool.release(buffer);
        }
    }

    public final Iterator matchIterator(CharMatcher delim, CharSequence charSequence) {
        // Splitter keeps empty pieces by default, so "a,,b" split on ',' yields "a", "", "b"; the
        // iterator splits lazily as it advances.
        return Splitter.on(delim).split(charSequence).iterator();
    }

    @Override
    public final ResourceSource createFetcher(Uri uri) {
        // Each call creates a new source for the stored ContentResolver and the given Uri.
        return new ContentUriSource((ContentResolver) this.value, uri, (byte) 1);
    }

    @Override
    public final void onCanceled() {
        ((CountDownLatch) this.value).countDown();
    }

    @Override
    public final void onFailure(Exception exc) {
        ((CountDownLatch) this.value).countDown();
    }

    @Override
    public final void onSuccess(Object result) {
        ((CountDownLatch) this.value).countDown();
    }

    @Override
    public final void setMuted(boolean muted) {
    }

    @Override
    public final DataLoader createLoader(ReferenceCleaner referenceCleaner) {
        switch (this.kind) {
            // Kind 8 loads resource ids through a Uri to ParcelFileDescriptor loader built by the
            // cleaner; any other kind adapts Uris through this object.
            case 8:
                return new ResourceIdLoader((Resources) this.value, referenceCleaner.build(Uri.class, ParcelFileDescriptor.class));
            default:
                return new UriModelLoader(this);
        }
    }

    @Override
    public final String toString() {
        String description;
        switch (this.kind) {
            // Kind 1 describes itself as a not-null property; other kinds use Object's default
            // text.
            case 1:
                if (this.value != null) {
                    description = "value=" + this.value;
                } else {
                    description = "value not initialized yet";
                }
                return "NotNullProperty(" + description + ')';
            default:
                return super.toString();
        }
    }

    public final void onOptimizationSelected(int optimization) {
        switch (this.kind) {
            // Kind 9 saves the change and reapplies the active profile; any other kind only
            // updates the fragment's profile and refreshes its list, without saving.
            case 9:
                com.altevo.navigator.vehiclesmanager.RoadRestrictionsAdapter restrictionsAdapter = (com.altevo.navigator.vehiclesmanager.RoadRestrictionsAdapter) this.value;
                VehiclesProfile vehiclesProfile = restrictionsAdapter.profile;
                vehiclesProfile.setOptimization(optimization);
                // Saved before the singleton is re-read, so activating it again loads the new
                // optimization.
                vehiclesProfile.saveProfile();
                VehiclesProfile profile = VehiclesProfile.getInstance();
                profile.setActiveProfile(profile.getActiveProfileName(), true);
                restrictionsAdapter.notifyDataSetChanged();
                break;
            default:
                VehicleParametersFragment vehicleParametersFragment = (VehicleParametersFragment) this.value;
                vehicleParametersFragment.profile.setOptimization(optimization);
                vehicleParametersFragment.refreshList();
                break;
        }
    }

    @Override
    public final void togglePanel(MenuBuilder menuModel) {
        Toolbar toolbar = (Toolbar) this.value;
        // The served Toolbar keeps its menu providers and menu callback private; while the
        // overflow menu is not showing, invalidateMenu has the providers rebuild their items.
        if (!toolbar.isOverflowMenuShowing()) {
            toolbar.invalidateMenu();
        }
    }

    /**
     * The child gets its detach callback and loses its animation before removal; if no child sits
     * at that index, only removeViewAt runs.
     */
    public final void removeChildAt(int index) {
        RecyclerView recyclerView = (RecyclerView) this.value;
        View child = recyclerView.getChildAt(index);
        if (child != null) {
            recyclerView.onChildDetachedFromWindow(child);
            child.clearAnimation();
        }
        recyclerView.removeViewAt(index);
    }

    public TaggedDelegate(Object value, byte kind) {
        this.kind = kind;
        this.value = value;
    }

    /**
     * Kind 26 with a message writer, the value writeMessageField casts to.
     */
    public TaggedDelegate(RoleDelegate messageWriter) {
        this.kind = 26;
        this.value = messageWriter;
    }

    /**
     * Leaves the value null, so getValue throws until setValue is called; the flag is ignored.
     */
    public TaggedDelegate(byte kind, boolean z) {
        this.kind = kind;
    }
}
