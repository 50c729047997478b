/*
 * One object that serves many callback interfaces: a constructor sets role and eventCallback, and
 * each method casts eventCallback to the type it needs. pause, resume, createLoader and toString
 * branch on role, while other methods assume the constructor that matches them was used, and fail
 * with a ClassCastException if it wasn't. The Bundle-based methods form a small reader for
 * notification parameters: getParam resolves a key, and getBoolean, getInteger, getJsonArray and
 * getLocalizedString parse its value. Methods that need a checked exception rethrow it unchecked
 * through sneakyThrow.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.ParcelFileDescriptor;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.widget.AbsListView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreModule_SchemaVersionFactory;
import com.google.android.datatransport.runtime.scheduling.persistence.SchemaManager_Factory;
import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.auto.NavigatorSession;
import com.altevo.navigator.auto.support.NavigationService;
import com.altevo.navigator.myplaces.MyRoutesFragment;
import com.altevo.navigator.myplaces.MyRoutesRecyclerAdapter;
import com.altevo.navigator.myplaces.SearchableDraggableItem;
import com.altevo.navigator.odometer.OdometerActivity;
import com.altevo.navigator.odometer.OdometersFragment;
import com.altevo.navigator.routeinfo.RouteInfoActivity;
import com.altevo.navigator.routeinfo.RtgPointsFragment;
import com.altevo.navigator.search.SearchCenterAddressFragment;
import com.altevo.navigator.ui.DnDDropListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.MissingFormatArgumentException;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Multi-purpose callback: {@link #role} selects the behaviour and {@link #eventCallback}
 * holds the object it works on.
 */
public final class RoleDelegate
        implements DispatchInterfaceD, StepListener, PlaybackControl, FileDescriptorRewinder, ConnectionFailedListener,
        MenuItem.OnMenuItemClickListener, InstanceProvider, DnDDropListener, StateListener3,
        LoaderFactory, DispatchInterfaceM {
    /**
     * Role tag set by the constructors: 22, 6, 23, 21, 5 or 3, or any value passed to the
     * two-argument constructor.
     */
    public final byte role;
    /**
     * Target of the current role, whose concrete type depends on the constructor used.
     */
    public final Object eventCallback;

    public RoleDelegate() {
        // Role 22 holds a synchronized wrapper around an empty map, so callers can share it across
        // threads.
        role = 22;
        eventCallback = 
                (Collections.synchronizedMap(new androidx.collection.ArrayMap(0)));
    }

    /**
     * Used only to shorten keys in log messages: "gcm.n.title" becomes "title", and keys without
     * the prefix come back unchanged.
     */
    public static String stripGcmPrefix(String key) {
        final String NOTIFICATION_PREFIX = "gcm.n.";
        return key.startsWith(NOTIFICATION_PREFIX)
                ? key.substring(NOTIFICATION_PREFIX.length()) : key;
    }

    /**
     * True only when "gcm.n.e" or its long form "gcm.notification.e" holds exactly "1"; "true"
     * gives false here, unlike getBoolean.
     */
    public static boolean isNotificationFlagSet(Bundle bundle) {
        return "1".equals(bundle.getString("gcm.n.e"))
                || "1".equals(bundle.getString("gcm.n.e".replace("gcm.n.", "gcm.notification.")));
    }

    private final void setEnabled(boolean b) {
    }

    private final void setActive(boolean b) {
    }

    private final void setSelected(boolean b) {
    }

    private final void reset() {
    }

    private final void clear() {
    }

    /**
     * Expects the TaggedDelegate built by the ParcelFileDescriptor constructor and seeks the
     * descriptor to offset 0, so the caller reads from the start each time.
     */
    @Override
    public ParcelFileDescriptor rewindAndGet() {
        try {
            TaggedDelegate ke = (TaggedDelegate) eventCallback;
            ParcelFileDescriptor parcelfd = (ParcelFileDescriptor) ke.value;
            try {
                Os.lseek(parcelfd.getFileDescriptor(), 0L, OsConstants.SEEK_SET);
                return parcelfd;
            } catch (ErrnoException errnoException) {
                // Wraps the errno failure as an IOException, which sneakyThrow passes up even
                // though the method declares no checked exception.
                throw new IOException(errnoException);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Writes a length-delimited message field: tag, size, then the message itself.
    public void writeMessageField(int fieldNumber, Object value, MessageSchema messageSchema)
            throws IOException {
        // The role 21 constructor supplies this output and links it back to this object.
        ProtoOutput output = (ProtoOutput) eventCallback;
        MessageLite2 message = (MessageLite2) value;

        output.writeInt32(fieldNumber, 2);
        // The size must come before the body so a reader knows where the nested message ends.
        output.writeUInt32NoTag(messageSchema.getSerializedSize(message));
        // Passes this object as the writer, so nested fields come back through the methods here.
        messageSchema.writeTo(message, this);
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        ((ConnectionFailedListener) eventCallback).onConnectionFailed(result);
    }

    /**
     * Puts the interface token first and the request parcelable after it, then sends a one-way
     * call; the task completes with null right away because a one-way call returns no reply.
     */
    @Override
    public void accept(Object api, Object task) {
        TaskCompletionSource result = (TaskCompletionSource) task;
        RemoteProxyBase service = (SecondaryServiceProxy) 
                ((RemoteClient) api).getService();
        Parcelable request = (Parcelable) eventCallback;
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(service.descriptor);
        ParcelUtils.writeParcelable(obtain, request);
        service.transactOneway(obtain);
        result.trySetResult(null);
    }

    @Override
    public void onTextEntered(String text) {   
        // eventCallback must be the routes fragment; text is the name just typed for a new folder.
        MyRoutesFragment f = (MyRoutesFragment) eventCallback;
        
        boolean found = false;
        ArrayList entries = f.adapter.items;
        int size = entries.size();
        for (int i = 0; i < size; i++) {
            // Exact, case-sensitive name match against the adapter's items.
            if (((SearchableDraggableItem) entries.get(i)).name.equals(text)) {
                found = true;
                break;
            }
        }

        if (found) {
            // A duplicate name opens a yes/no dialog and creates nothing.
            DialogUtils.createYesNoDialogText(f.getContext(),
                            text,
                            f.getString(R.string.myroutes_route_already_exists),
                            new ErrorHandlerHolder(this, 
                            (byte)28)).show();
        } else {
            MyRoutesRecyclerAdapter adapter = f.adapter;
            RtgNav nav = RtgNav.getInstance();
            // The new folder gets the index after the highest existing folder index.
            ArrayList items = adapter.rootGroup.children;
            int itemCount = items.size();
            // Groups with folderId 0 and 3 give 4; with no numbered groups the index stays 0.
            // Non-group entries and groups without an id are skipped.
            int folderIndex = 0;
            for (int i = 0; i < itemCount; i++) {
                SearchableDraggableItem entry = (SearchableDraggableItem) items.get(i);
                if (entry.type == SearchableDraggableItem.Type.Group && entry.folderId != null) {
                    int existingIndex = entry.folderId;
                    if (folderIndex <= existingIndex) {
                        folderIndex = existingIndex + 1;
                    }
                }
            }
            // The stored entry and the local group share the same "!#FOLDER <index> <name>"
            // string, so the list matches the routing store.
            nav.createRoutingPoints("!#FOLDER " + folderIndex + " " + text);
            SearchableDraggableItem.Group folder = new SearchableDraggableItem.Group(adapter.rootGroup);
            folder.name = text;
            folder.folderId = folderIndex;
            folder.fullName = "!#FOLDER " + folderIndex + " " + text;
            adapter.rootGroup.children.add(folder);
            adapter.notifyDataSetChanged();
            f.updateEmptyView();
            // The new folder is appended last, so scrolling to the final position shows it.
            f.recyclerView.scrollToPosition(f.adapter.getItemCount() - 1);
        }
    }

    public void onStarted() {
    }

    /**
     * Moves the entry in the waypoints adapter; with no adapter the drop is ignored, and with no
     * list view the move happens without a redraw.
     */
    @Override
    public void onDrop(int from, int to) {
        WaypointsDialogFragment f = (WaypointsDialogFragment)eventCallback;
        RoutePointsAdapter adapter = f.adapter;
        if (adapter != null) {
            adapter.moveItem(from, to);
            AbsListView listView = f.listView;
            if (listView != null) {
                listView.invalidateViews();
            }
        }
    }

    @Override
    public void onDismiss() {
        // Registers a client listener on the session's navigation service, then marks the service
        // as not started.
        NavigationService pb = 
        ((NavigatorSession) ((DispatchAdapter2) eventCallback).getTarget()).navigationService;
        
        pb.withClientListener(new NavigationConsumer((byte) 6));

        ((NavigatorSession) ((DispatchAdapter2) eventCallback).getTarget()).navigationService.started = false;  
    }

    /**
     * "1" or any case of "true" gives true; a missing key gives false, because neither test
     * accepts null.
     */
    public boolean getBoolean(String key) {
        String param = getParam(key);
        return "1".equals(param) || Boolean.parseBoolean(param);
    }

    @Override
    public void pause() {
        // Roles 4 and 10 ignore pause; every other role treats the target as the search fragment
        // and clicks its engine switch.
        switch (role) {
        case 4:  return;
        case 10:  return;

        default:
        ((SearchCenterAddressFragment) eventCallback).switchEngineButton.performClick();
        } 
    }

    @Override
    public Object get() {
        // Gets the Context from the wrapped provider, then builds a schema manager for the named
        // event database at the current schema version.
        InstanceProvider provider = (InstanceProvider) eventCallback;
        Context context = (Context) provider.get();
        Integer num = 
        Integer.valueOf(EventStoreModule_SchemaVersionFactory.schemaVersion());
        return SchemaManager_Factory.newInstance(context, "com.google.android.datatransport.events", num.intValue());
    }

    @Override
    public void onStepChanged(int steps) {
    }

    @Override
    public void resume() {
        byte role = this.role;
        Object target = eventCallback;
        switch (role) {
        case 4:
        OdometerActivity odometerActivity = ((OdometersFragment) target).odometerActivity;

        OdometerTracker odometerTracker = odometerActivity.odometerData;
        // With no tracker yet there is nothing to reset.
        if (odometerTracker != null) {
            odometerTracker.resetJourney(odometerActivity);
        }
        return;

        case 10:  
        RouteInfoActivity routeInfoActivity = (RouteInfoActivity) target;
        // Looks up the current page's fragment by the pager's "android:switcher:<id>:<position>"
        // tag; if the page is not the waypoints fragment, nothing changes.
        Fragment itemTemplateList = routeInfoActivity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:2131428936:"
                + routeInfoActivity.viewPager.getCurrentItem());
        if (itemTemplateList instanceof RtgPointsFragment) {
            // "Delete all waypoints" answered yes: they go before the UI refresh reads the route again.
            RtgNav.getInstance().deleteAllWaypoints();
            ((RtgPointsFragment) itemTemplateList).refreshRouteUi();
        }
        return;

        default:
        NavigatorApplication.instance
                .getCarSession()
                .startPurchase(((SearchCenterAddressFragment) target).getActivity(), 
                        "subscription_here", -1);
        }   
    }

    /**
     * Returns null for a missing, empty or non-numeric value: "12" gives 12, while "12a" logs a
     * warning and gives null.
     */
    public Integer getInteger(String key) {
        String data = getParam(key);
        if (!TextUtils.isEmpty(data)) {
            try {
                return Integer.parseInt(data);
            } catch (NumberFormatException e) {
                Log.w("NotificationParams", "Couldn't parse value of "
                        + stripGcmPrefix(key) + "(" + data + ") into an int");
            }
        }
        return null;
    }

    /**
     * Returns null for a missing, empty or malformed value, logging a warning for malformed JSON.
     */
    public JSONArray getJsonArray(String key) {
        String data = getParam(key);
        if (!TextUtils.isEmpty(data)) {
            try {
                return new JSONArray(data);
            } catch (JSONException e) {
                Log.w("NotificationParams", "Malformed JSON for key " + stripGcmPrefix(key) + ": "
                        + data + ", falling back to default");
            }
        }
        return null;
    }

    /**
     * Tries three sources in order: the literal value under key, then a string resource named by
     * key + "_loc_key", formatted with arguments from key + "_loc_args". Returns null when no
     * literal or resource name is given, when the resource is not found, or when formatting fails.
     */
    public String getLocalizedString(Resources resources, String packageName, String key) {
        String messageString = getParam(key);
        if (!TextUtils.isEmpty(messageString)) {
            return messageString;
        }

        // The suffixed key also goes through getParam, so "gcm.n.title_loc_key" can resolve to its
        // "gcm.notification." form.
        String messageLocKey = getParam(key.concat("_loc_key"));
        if (TextUtils.isEmpty(messageLocKey)) {
            return null;
        }

        int resourceId = resources.getIdentifier(messageLocKey, "string", packageName);
        // getIdentifier returns 0 when no resource has that name.
        if (resourceId == 0) {
            Log.w("NotificationParams", new StringBuilder(
                            stripGcmPrefix(key.concat("_loc_key")))
                            .append(" resource not found: ")
                            .append(key)
                            .append(" Default value will be used.")
                            .toString());
            return null;
        }

        String[] messageLocArgs = null;
        // If the args JSON is malformed, getJsonArray returns null and the resource is used
        // unformatted.
        JSONArray jsonArray = getJsonArray(key.concat("_loc_args"));
        if (jsonArray != null) {
            int count = jsonArray.length();
            messageLocArgs = new String[count];
            for (int i = 0; i < count; i++) {
                // optString turns non-string elements into text.
                messageLocArgs[i] = jsonArray.optString(i);
            }
        }

        if (messageLocArgs == null) {
            return resources.getString(resourceId);
        } else {
            try {
                return resources.getString(resourceId, (Object[])messageLocArgs);
            } catch (MissingFormatArgumentException e) {
                Log.w("NotificationParams", "Missing format argument for "
                        + stripGcmPrefix(key) + ": " + Arrays.toString(messageLocArgs)
                        + " Default value will be used.", e);
            }
        }
        return null;
    }

    @Override
    public Object createFetcher(Uri uri) {
        // eventCallback must be a ContentResolver; the fetcher reads the given URI through it.
        return new ContentUriSource((ContentResolver) eventCallback, uri, (byte) 1);
    }

    public String getParam(String key) {
        // Role 3 keeps its own copy of the Bundle, made in its constructor.
        Bundle bundle = (Bundle) eventCallback;

        // A "gcm.n." key that is missing falls back to its "gcm.notification." form, and only if
        // that form exists. If neither exists, getString on the original key returns null.
        if (!bundle.containsKey(key) && key.startsWith("gcm.n.")) {
            String prefix = "gcm.n.";

            String replace;
            if (!key.startsWith(prefix)) {
                replace = key;
            } else {
                replace = key.replace(prefix, "gcm.notification."); 
            }
            if (bundle.containsKey(replace)) {
                key = replace;                 
            }            
        }  
        return bundle.getString(key);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {   
        // Forwards the click to the panel's window callback with feature id 0.
        return ((PanelWindowHolder) eventCallback).windowCallback.onMenuItemSelected(0, item);
    }

    public void onStopped() {
    }
   
    @Override
    public void setMuted(boolean muted) {
        byte role;
        role = this.role;
    }

    @Override
    public DataLoader createLoader(ReferenceCleaner factory) {
        // Role 9 reads resources through the factory's Uri-to-InputStream loader; every other role
        // wraps this object as a URI loader.
        switch (role) {
        case 9:
        return new ResourceFetcher((Resources) eventCallback, factory.build(
                Uri.class, InputStream.class));
        
        default:
        return new UriModelLoader(this);
        }   
    }

    @Override
    public String toString() {
        byte role;
        Object fragment;
        role = this.role;
        switch(role) {
            // Role 8 holds a framework Fragment and role 14 an androidx Fragment; any other role
            // prints only the default text.
            case 8: fragment = this.eventCallback;
            return super.toString() + "{fragment=" + (android.app.Fragment) fragment + "}";
            case 14: fragment = this.eventCallback;
            return super.toString() + "{fragment=" + (Fragment) fragment + "}";
            default: return super.toString();
        }

    }

    public void replaceListener(ValueListener listener) {
        // Sets the new listener before running the waiters so they see it, then clears the waiters
        // and the pending result so none runs twice.
        final ListenerSlot slot = (ListenerSlot) eventCallback;
        slot.listener = listener;
        Iterator iterator = slot.waiters.iterator();
        while (iterator.hasNext()) {
            ((Runnable) iterator.next()).run();
        }
        slot.waiters.clear();
        slot.pendingResult = null;
    }

    /**
     * Returns a copy that keeps only "from" and keys starting with "google.c.a."; keys are read
     * from the original while removed from the copy, so the loop never changes the set it
     * iterates.
     */
    public Bundle withoutReservedKeys() { 
        Bundle bundle = (Bundle) eventCallback;
        Bundle dup = new Bundle(bundle);
        for (String key : bundle.keySet()) {
            if (!key.startsWith("google.c.a.") && !key.equals("from")) {                      
                dup.remove(key);   
            }
        }
        return dup;
    }

    public RoleDelegate(Object target, byte role) {
        this.role = role;
        this.eventCallback = target;
    }

    public RoleDelegate(TaggedDelegate holder) {
        role = 6;
        // Stores the holder's value, not the holder itself.
        eventCallback = holder.value; 
    }

    public RoleDelegate(AppMeasurementSdk sdk, AnalyticsConnector.AnalyticsConnectorListener target) {
        // Both fields are set before the forwarder is registered, since it holds this object from
        // then on.
        this.role = 23;
        this.eventCallback = target;
        sdk.registerOnMeasurementEventListener(new AnalyticsEventForwarder(this, (byte)1));
    }

    public RoleDelegate(ProtoOutput output) {
        role = 21;
        eventCallback = output;
        // Links the output back here so writeMessageField can pass this object as the writer.
        output.buffer = this;  
    }

    public RoleDelegate(ParcelFileDescriptor tap) {
        this.role = 5;
        // rewindAndGet later unwraps this TaggedDelegate to reach the descriptor.
        this.eventCallback = new TaggedDelegate(tap, (byte) 3);
    }

    public RoleDelegate(Bundle bundle) {
        this.role = 3;
        // The copy means later puts or removes on the caller's bundle do not change what getParam
        // sees.
        this.eventCallback = new Bundle(bundle);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at runtime, so the original throwable goes up unchanged;
        // the return type lets callers write "throw sneakyThrow(...)".
        throw (T) thrown;
    }
}
