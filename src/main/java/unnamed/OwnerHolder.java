/*
 * Acts as one object that implements many callback interfaces, with the type byte set by the
 * constructor deciding what the single target object is and how it is used. Each constructor
 * stores a target of a matching kind, for example shared preferences, an instance pool, a consent
 * map or a UI object. Each interface method casts target to the kind it needs, so a method works
 * only on a holder built for it; on any other holder the cast throws. Several methods switch on
 * type to choose between two behaviours, and some branches change static fields held by other
 * classes, such as map-manager flags and odometer totals.
 */
package unnamed;

import androidx.appcompat.app.AlertDialog;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.core.widget.NestedScrollView;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.TelemetryLogging;
import com.google.android.gms.tasks.TaskCompletionSource;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.altevo.navigator.PlayerBase;
import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.auto.support.NavigationService;
import com.altevo.navigator.mapmanager.MapManagerActivity;
import com.altevo.navigator.odometer.OdometerActivity;
import com.altevo.navigator.odometer.OdometersFragment;
import com.altevo.navigator.routeinfo.RouteInfoActivity;
import com.altevo.navigator.routeinfo.RtgPointsFragment;
import com.altevo.navigator.scheme_editor.SchemeEditorActivity;
import com.altevo.navigator.vehiclesmanager.VehicleParametersFragment;

import java.io.File;
import java.io.IOException;
import java.util.EnumMap;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.collections.ArrayDeque;

public final class OwnerHolder implements HostCallback, PlaybackControl, DelegateHost, DispatchInterfaceH, DispatchInterfaceB, EventCallback, DispatchInterfaceD, Supplier2, ActionCallback, ValueListener, ActionHandler, ItemCallback, DispatchInterfaceM, StreamEncoder, LoaderFactory {

    public final byte type;
    public final Object target;

    public static OwnerHolder instance;
    public OwnerHolder(Context context) {
        type = 19;

        // The target is the app-id preferences file, opened private to this app.
        target = context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
        // Stored preferences without the marker file mean the app data was restored from a backup.
        File oldStorageFile = new File(context.getNoBackupFilesDir(), "com.google.android.gms.appid-no-backup");
        // Once the marker file exists, the restore check is skipped entirely on later
        // constructions.
        if (!oldStorageFile.exists()) {
            try {
                // createNewFile returns false if the file appeared in the meantime; in that case
                // nothing is read or cleared.
                if (oldStorageFile.createNewFile()) {
                    boolean empty;
                    // The read and the clear each take this object's monitor separately; commit
                    // writes the cleared state synchronously before the constructor goes on.
                    synchronized (this) {
                        empty = ((SharedPreferences) target).getAll().isEmpty();
                    }
                    if (!empty) {
                        Log.i("FirebaseMessaging", "App restored, clearing state");
                        synchronized (this) {
                            ((SharedPreferences) target).edit().clear().commit();
                        }
                    }
                }
            } catch (IOException e) {
                // A failure to create the marker is only logged, and only when debug logging is
                // enabled for the tag; the stored preferences are left as they are.
                if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
                    Log.d("FirebaseMessaging", "Error creating file in no backup dir: " + e.getMessage());
                }
            }
        }
    }

    private void setTag(boolean z) {}
    private void setFlag(boolean z) {}
    @Override
    public void clear() {}
    @Override
    public void pause() {}
    @Override
    public void resume() {}
    @Override
    public void accept(Object target, Object input) {
        // The result is set only after the payload is handed to the telemetry client; an exception
        // while sending leaves done without a result.
        TaskCompletionSource done = (TaskCompletionSource) input;
        // The payload is the held target, while the telemetry client is built from the context of
        // the client passed as the first argument.
        TelemetryData payload = (TelemetryData) this.target;
        TelemetryLogging.getClient(((BaseGmsClient) target).getContext()).log(payload);
        done.setResult(null);
    }
    @Override
    public void onTextEntered(String name) {
        GpsFragmentHolder holder = (GpsFragmentHolder) ((DialogClickHandler2) this.target).owner;
        // The rename is logged only when the player's default mode is 2 or higher.
        if (PlayerBase.defaultMode >= 2) AppLogger.LOGGER.dump("SchemeEditorActivity - rename scheme");
        SchemeEditorActivity activity = (SchemeEditorActivity) holder.activity;
        // The current scheme is renamed in place, then the adapter is rebuilt from a fresh scheme
        // list so the list shows the new title.
        activity.model.currentScheme.title = name;
        SchemeEditorActivity adapterOwner;
        activity.list.setAdapter(new SchemeAdapter(adapterOwner = (SchemeEditorActivity) holder.activity, adapterOwner.self, adapterOwner.model.getSchemes()));
    }
    /**
     * Hands out a pooled instance, reusing the first queued one and calling the pool's factory
     * only when the queue is empty or yields null.
     */
    public DispatchState acquire() {
        InstancePool pool = (InstancePool) target;
        Object instance;

        ArrayDeque deque = pool.deque;
        if (deque.isEmpty()) instance = null;
        else instance = deque.removeFirst();

        if (instance == null) instance = pool.factory.invoke(pool);
        // When the pool counts, every acquisition is counted, reused and newly created alike; a
        // null counter disables counting even if counting is on.
        if (pool.counting) {
            AtomicLong counter = pool.counter;
            if (counter != null) counter.incrementAndGet();
        }

        return (DispatchState) instance;
    }
    @Override
    public void notifyRangeChanged(int start, int count) {
        RtgPointsFragment fragment = (RtgPointsFragment) this.target;
        RoutePointsAdapter adapter = fragment.adapter;
        // Both ints are passed unchanged to the adapter's moveItem; the list is redrawn only when
        // both the adapter and the list view exist.
        if (adapter != null) {
            adapter.moveItem(start, count);
            AbsListView listView = fragment.listView;
            if (listView != null) {
                listView.invalidateViews();
            }
        }
    }
    @Override
    public int getItemCount() {
        return ((RecyclerView.LayoutManager) target).getPaddingTop();
    }
    @Override
    public boolean onSheetClick(View view) {
        ViewPager2 sourcePager = (ViewPager2) view;
        // The next index comes from the passed view, but the page moves on the held pager; true is
        // returned even when the pager does not move.
        int nextItem = sourcePager.getCurrentItem() + 1;
        ViewPager2 pager = (ViewPager2) this.target;
        if (pager.isUserInputEnabled()) {
            pager.setCurrentItem(nextItem, true);
        }
        return true;
    }
    @Override
    public void onSuccess(Object result) {
        // The result value is ignored; success is reported to the listener through onCanceled.
        CancelListener2 listener = (CancelListener2) this.target;
        listener.onCanceled();
    }
    @Override
    public int getRemainingCount() {
        RecyclerView.LayoutManager layoutManager = (RecyclerView.LayoutManager)target;

        // The lowest usable coordinate is the height minus the bottom padding, e.g. height 800
        // with padding 16 gives 784.
        return layoutManager.getHeight() - layoutManager.getPaddingBottom();
    }
    @Override
    public void onParameterChanged(int parameter, double value) {
        // The branch is chosen by the ordinal of the parameter, but the analytics events test the
        // raw parameter value.
        int ordinal = StringUtils.ordinal(parameter);
        VehicleParametersFragment vehicleParametersFragment = (VehicleParametersFragment)this.target;
        if (ordinal == 5) {
            // Ordinal 5 sets the speed limit, truncating the value, so 90.7 becomes 90.
            vehicleParametersFragment.profile.setSpeedLimit((int) value);
        } else {
            vehicleParametersFragment.profile.setTruckParameter(parameter, value);
            if (parameter == 1) {
                Analytics.logEvent("mpfc_vehicle_parameters", "gross_weight_changed:" + value);
            } else if (parameter == 5) {
                Analytics.logEvent("mpfc_vehicle_parameters", "height_changed:" + value);
            }
        }

        // The list is refreshed after every change, whichever branch ran.
        vehicleParametersFragment.refreshList();
    }
    @Override
    public int getChildStart(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Start is the decorated top edge less the top margin, e.g. decorated top 100 with margin
        // 8 gives 92.
        return ((RecyclerView.LayoutManager) target).getDecoratedTop(view) - layoutParams.topMargin;
    }
    @Override
    public int getChildEnd(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // End is the decorated bottom edge plus the bottom margin, e.g. 300 with margin 8 gives
        // 308.
        return ((RecyclerView.LayoutManager) target).getDecoratedBottom(view) + layoutParams.bottomMargin;
    }
    @Override
    public View getChildAt(int index) {
        return ((RecyclerView.LayoutManager)target).getChildAt(index);
    }
    public void stopScrolling() {
        // Type 5 holds a nested scroll view; every other type is treated as a recycler view.
        switch (type) {
            case 5:
                // A fling without speed replaces the running scroll animation, so the view stops.
                ((NestedScrollView)target).fling(0);
                return;
            default:
                ((RecyclerView)target).stopScroll();
                return;
        }
    }
    @Override
    public void onNo() {
        // Only type 1 reacts; other holders ignore the answer.
        switch (type) {
            case 1: {
                // Declining clears buy mode and the no-wifi warning flag, records the denial on a
                // background thread, then closes the map manager with noDataStart set.
                MapManagerActivity.buyMode = false;
                MapManagerActivity.noWifiWarned = false;
                new Thread(new com.altevo.navigator.mapmanager.NonWifiConnectionDeniedRunnable(), "MF MapManagerActivity::isConnectedAndConnectionTypeApproved onNo").start();
                MapManagerActivity activity = (MapManagerActivity) this.target;
                activity.noDataStart = true;
                activity.finish();
                return;
            }
            default:
                return;
        }
    }
    @Override
    public void onYes() {
        switch (type) {
            case 1:
                // Accepting sets buy mode and hands follow-up work to a background thread that
                // runs with this holder and code 9.
                MapManagerActivity.buyMode = true;
                MapManagerActivity.noWifiWarned = false;
                new Thread(new ActionRunnable2(this, (byte)9), "MF MapManagerActivity::isConnectedAndConnectionTypeApproved onYes").start();
                return;
            default: {
                // Resets the business distance and keeps the private one.
                OdometersFragment fragment = (OdometersFragment) this.target;
                OdometerActivity activity = fragment.odometerActivity;
                // The private distance is read before the reset and written back afterwards, so
                // only the business total becomes zero.
                float privateDistance = OdometerTracker.privateOdometer;
                OdometerTracker odometer = activity.odometerData;
                // Without odometer data nothing is reset or saved, but the fragment is still
                // refreshed with the current static totals.
                if (odometer != null) {
                    OdometerTracker.businessOdometer = 0.0F;
                    OdometerTracker.privateOdometer = privateDistance;
                    SharedPreferences.Editor editor = odometer.preferences.edit();
                    editor.putFloat(activity.getString(R.string.cfg_odo_business), OdometerTracker.businessOdometer);
                    editor.putFloat(activity.getString(R.string.cfg_odo_private), OdometerTracker.privateOdometer);
                    // apply saves both totals asynchronously under keys taken from string
                    // resources.
                    editor.apply();
                }
                fragment.updateJourneyValues(OdometerTracker.businessOdometer, OdometerTracker.privateOdometer);
                return;
            }
        }
    }
    @Override
    public void setMuted(boolean muted) {

    }
    @Override
    public Object get() {
        // Each call asks the wrapped supplier for a session factory and wraps it in a new session
        // holder.
        SessionFactory sessionFactory = (SessionFactory) ((Supplier2) target).get();

        return new SessionHolder(sessionFactory);
    }
    private void setTag() {

    }
    @Override
    public void onNavigate() {
        // Type 4 starts in-car navigation; any other type returns a navigate request from the
        // route info screen.
        switch (type) {
            case 4: {
                ((com.altevo.navigator.auto.NavigatorSession) this.target).navigationService.getClass();
                NavigationService.updateMapMode();
                ((com.altevo.navigator.auto.NavigatorSession) this.target).navigationService.navigationActive = true;
                RtgNav.getInstance().startNavigation(com.altevo.navigator.navigation.NavigationStatus.Status.Source.EGps, -1, true, false);
                return;
            }
            default: {
                // The caller receives the navigate action together with a flag that skips the
                // waypoint check, and the activity then finishes.
                Intent intent = new Intent();
                RouteInfoActivity activity = (RouteInfoActivity) this.target;
                intent.putExtra(activity.getString(R.string.extra_action), "navigate");
                intent.putExtra(activity.getString(R.string.extra_no_waypoint_check), true);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                return;
            }
        }
    }
    @Override
    public void onCancel() {

    }
    @Override
    public String toString() {
        switch (type) {
            case 29: {
                // Type 29 encodes consent as "1" followed by one code per consent type in
                // declaration order, so two types where only the first is set to TCF give "1" +
                // TCF.code + UNSET.code.
                StringBuilder result = new StringBuilder("1");
                ConsentType[] types = ConsentType.values();
                for (ConsentType consentType : types) {
                    ConsentOrigin status = (ConsentOrigin) ((EnumMap) target).get(consentType);
                    // Types missing from the map are encoded as UNSET, so the string length is
                    // always one more than the number of consent types.
                    if (status == null) status = ConsentOrigin.UNSET;
                    result.append(status.code);
                }

                return result.toString();
            }
            default:
                return super.toString();
        }
    }
    /**
     * Translates a numeric status into an origin and stores it; the target must be the consent map
     * of a type 29 holder.
     */
    public void setConsentFromCode(ConsentType datum, int status) {
        ConsentOrigin origin;
        switch (status) {
            case -30:
                origin = ConsentOrigin.TCF;
                break;

            case 0:
                origin = ConsentOrigin.API;
                break;

            case -10:
                origin = ConsentOrigin.MANIFEST;
                break;

            case -20:
                origin = ConsentOrigin.API;
                break;

            case 30:
                origin = ConsentOrigin.INITIALIZATION;
                break;

            // Any status not listed, for example 15, is stored as UNSET rather than rejected.
            default:
                origin = ConsentOrigin.UNSET;
        }

        ((EnumMap) this.target).put(datum, origin);
    }
    public void putStatus(ConsentType statusType, ConsentOrigin status) {
        ((EnumMap)this.target).put(statusType, status);
    }
    public OwnerHolder(TaskCompletionSource completionSource, CancelListener2 listener) {
        // Type 28 keeps only the listener, which onSuccess later notifies.
        type = 28;
        this.target = listener;

    }
    public OwnerHolder(Object target, byte type) {
        this.type = type;
        this.target = target;
    }
    public OwnerHolder(Object target, Object config) {
        type = 26;
        this.target = target;
    }
    /**
     * Type 7 builds and shows the optimization-mode choice dialog at construction, keeping the
     * delegate as target.
     */
    public OwnerHolder(Context context, int optimization, TaggedDelegate delegate) {
        type = 7;
        this.target = delegate;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        CharSequence title = context.getResources().getText(R.string.vehicleproperties_optimization_mode);
        builder.setTitle(title);
        int selected = 0;
        // The preselected row comes from the optimization ordinal: 2 or 5 select row 1, 3 or 6
        // select row 2, and anything else selects row 0; ordinal 6, for example, preselects the
        // third entry.
        switch (StringUtils.ordinal(optimization)) {
            case 0:
                break;

            case 2:
            case 5:
                selected = 1;
                break;

            case 3:
            case 6:
                selected = 2;
                break;

            default:
                selected = 0;
        }

        // Choices in the dialog go to a click handler that holds this holder, with code 20.
        ClickHandler listener = new ClickHandler(this, (byte)20);
        builder.setSingleChoiceItems(builder.getContext().getResources().getTextArray(R.array.vehicleproperties_optimizations), selected, listener);
        builder.show();
    }
    public OwnerHolder(EnumMap statusMap) {
        this.type = 29;
        // The incoming statuses are copied into a new map, so later puts through this holder leave
        // the caller's map unchanged.
        this.target = new EnumMap(ConsentType.class);
        ((EnumMap)this.target).putAll(statusMap);

    }
    public OwnerHolder(byte type) {
        this.type = type;
        // Type 18 gets a bare object as target, type 29 an empty consent map, and any other type a
        // recycle queue.
        switch (type) {
            case 18:
                this.target = new Object();
                new Handler(Looper.getMainLooper(), new MessageHandler((byte)1));
                return;
            case 29:
                this.target = new EnumMap(ConsentType.class);
                break;
            default:
                this.target = new RecycleQueue(500L);
                break;
        }
    }
    public OwnerHolder(boolean counting) {
        type = 9;
        // Type 9 wraps an instance pool whose counting flag decides whether acquire counts.
        this.target = new InstancePool(counting, new PoolFactory((byte)7));
    }
    public OwnerHolder(Object huOwner) {
        type = 25;
        this.target = huOwner;
    }
    @Override
    public DataLoader createLoader(ReferenceCleaner resourceLoaderFactory) {
        // The held resources are combined with a loader, built by the given factory, that turns a
        // Uri into an asset file descriptor.
        return new ResourceFetcher((Resources) this.target, resourceLoaderFactory.build(Uri.class, AssetFileDescriptor.class));
    }

}
