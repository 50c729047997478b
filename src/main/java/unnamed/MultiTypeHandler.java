/*
 * Bundles many unrelated callback roles in one class: the kind byte fixed at construction names
 * the role, and target holds the object that role acts on. Each method that uses target casts it
 * to the type its role needs, so calling it on an instance built for another role throws. Most
 * methods serve one role and ignore kind, while onFailure, onSuccess, pause and resume branch on
 * it. The dedicated constructors fix both kind and target, and getInstance keeps one lazily
 * created kind-0 instance.
 */
package unnamed;

import com.altevo.utils.billing.providers.BillingProviderListener;
import com.altevo.utils.billing.purchases.PurchasableItem;
import com.altevo.utils.billing.purchases.PurchasedItem;

import com.altevo.utils.billing.PurchaseResult;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionBarContextView;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.ViewUtils;
import androidx.fragment.app.Fragment;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.common.base.Joiner;
import com.google.firebase.FirebaseApp;
import com.google.firebase.sessions.SessionEvents;
import com.google.gson.JsonIOException;
import com.google.api.services.drive.model.File;
import androidx.activity.result.ActivityResult;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.map.gles.GLESSurfaceView;
import com.altevo.navigator.mapmanager.DeleteFragment;
import com.altevo.navigator.mapmanager.DownloadFragment;
import com.altevo.navigator.mapmanager.MapManagerActivity;
import com.altevo.navigator.myplaces.FavouritesFragment;
import com.altevo.navigator.myplaces.SearchableDraggableItem;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public class MultiTypeHandler implements DispatchInterfaceF, ConnectionFailedListener, ExceptionListener, ValueChangeListener, BillingProvider, AdapterBinding, PlaybackControl, Supplier2, ActivityResultHandler, MapController, SuccessFailureListener, ValueListener, ResultListener4
{
    /**
     * Role code set once by the constructor; only the methods that switch on it read it.
     */
    public final byte kind;
    /**
     * The role's working object; its type depends on kind and is cast without a check in each
     * method that uses it.
     */
    public Object target;
    /**
     * Shared instance created on the first getInstance call.
     */
    public static MultiTypeHandler instance;
    public static final ParcelableSettings emptyConfig = new ParcelableSettings(0, false, false, 0, 0);
    /**
     * Fallback factory when the reflective lookup in kind 1 fails, and the second entry of the
     * kind-2 factory list.
     */
    public static final LiteMessageInfoFactory defaultBytes = new LiteMessageInfoFactory((byte) 1);
    /**
     * Kind 1 builds a composite message-info factory and kind 2 a DispatchAdapter2 over two
     * factories; any other kind returns early and leaves target null.
     */
    public MultiTypeHandler(byte kind) {
        this.kind = kind;
        switch (kind) {
            default:
                return;
            case 1:
                MessageInfoFactory2 factory = null;
                try {
                    // Loaded by reflection so the descriptor-based factory is used when that class
                    // is present; any exception, such as a missing class or method, falls back to
                    // defaultBytes.
                    Class<?> clazz = Class.forName(
                            "androidx.datastore.preferences.protobuf.DescriptorMessageInfoFactory");
                    Method method = clazz.getDeclaredMethod("getInstance");
                    factory = (MessageInfoFactory2) method.invoke(null);
                } catch (Exception e) {
                    factory = defaultBytes;
                }
                // The lite factory comes first, then the loaded or fallback factory; the composite
                // keeps them in this order.
                MessageInfoFactory2[] factories = new MessageInfoFactory2[] {LiteMessageInfoFactory.INSTANCE, factory};
                CompositeMessageInfoFactory composite = new CompositeMessageInfoFactory();
                composite.factories = factories;
                target = composite;
                break;
            case 2:
                MessageFactory[] messageFactories = new MessageFactory[] {LiteMessageInfoFactory.INSTANCE, defaultBytes};
                DispatchAdapter2 messageFactory = new DispatchAdapter2(messageFactories, (byte) 28);
                target = messageFactory;
                break;
        }
    }

    /**
     * Generic constructor: the caller picks both kind and target, and nothing checks that they
     * match.
     */
    public MultiTypeHandler(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 6 holds its on/off state in an AtomicBoolean, so it can be read and flipped from
     * several threads.
     */
    public MultiTypeHandler(boolean isStartActiveDefault) {
        kind = 6;
        target = new AtomicBoolean(isStartActiveDefault);
    }

    public MultiTypeHandler(ApiConnection callback) {
        this.kind = 7;
        // A null callback is rejected here with NullPointerException, not later when
        // onConnectionFailed runs.
        this.target = Objects.requireNonNull(callback);
    }

    public MultiTypeHandler(Handler handler) {
        kind = 15;
        // Kind 15 wraps the Handler in a MainExecutor, which deliverResponse posts its tasks to.
        target = new MainExecutor(handler, (byte) 2);
    }

    public MultiTypeHandler(CodedWriter output) {
        this.kind = 9;
        this.target = output;
        // Links the writer back to this handler, so writeGroup can hand output.handler to the
        // schema and nested messages are written through this same handler.
        output.handler = this;
    }

    public MultiTypeHandler(Context context) {
        this.kind = 22;
        this.target = new ResetActivityHost(context);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; it has kind 0, so its
     * target stays null.
     */
    public static synchronized MultiTypeHandler getInstance() {
        if (instance == null) {
            instance = new MultiTypeHandler((byte) 0);
        }
        return instance;
    }

    private final void setLogging(boolean enable) {
    }

    private final void setTracking(boolean enable) {
    }

    private final void setRetry(boolean enable) {
    }

    private final void clearState() {

    }

    private final void reset() {

    }

    private final void release() {

    }

    private final void setCaching(boolean enable) {

    }

    public int getKind() {
        return 2;
    }

    @Override
    public Object get() {
        // Target is a Provider2 whose value is the FirebaseApp, and the application info for that
        // app comes from the Firebase sessions helper.
        FirebaseApp app = (FirebaseApp) ((Provider2) target).value;
        return SessionEvents.INSTANCE.getApplicationInfo(app);
    }

    public Object create() {
        // Target is a ProviderSet whose seven slots feed the AssembledService constructor in
        // order, each cast to the parameter type in that position.
        ProviderSet providers = (ProviderSet) target;
        return new AssembledService((LazyProvider) providers.first, (LazyProvider) providers.second,
                (LazyProvider) providers.third, (LazyProvider) providers.fourth,
                (ServiceFactory) providers.fifth, (ServiceFactory) providers.sixth,
                (FileCallback) providers.seventh);
    }

    @Override
    public Object construct() {
        // target must be a parameterized type such as EnumSet<E> whose argument is a concrete
        // Class. A raw EnumSet, a wildcard or a type variable throws JsonIOException.
        Type type = (Type) target;
        if (type instanceof ParameterizedType) {
            ParameterizedType path = (ParameterizedType) type;
            Type elementType = path.getActualTypeArguments()[0];
            if (elementType instanceof Class) {
                // Only the first type argument is read; for example, EnumSet<TimeUnit> yields an
                // empty EnumSet of TimeUnit.
                return EnumSet.noneOf((Class) elementType);
            } else {
                // Element type is not a class.
                throw new JsonIOException("Invalid EnumSet type: " + type);
            }
        } else {
            // Type is not parameterized.
            throw new JsonIOException("Invalid EnumSet type: " + type);
        }
    }

    public void writeGroup(int fieldNumber, Object value, MessageSchema2 schema) throws IOException {
        CodedWriter output = (CodedWriter) target;
        Object message = value;
        // The message is wrapped between a start-group tag and an end-group tag with the same
        // field number, which are protobuf wire types 3 and 4, and the schema writes the body in
        // between.
        output.writeTag(fieldNumber, 3);
        schema.writeTo(message, output.handler);
        output.writeTag(fieldNumber, 4);
    }

    @Override
    public void setTouchListener(MapTouchListener listener) {
        ((GLESSurfaceView) target).setOnTouchListener(listener);
    }

    @Override
    public void onValueChanged(int value1, float value2) {

    }

    /**
     * Ignores the value and posts a MainThreadTask in mode 0 to the UI thread of the
     * MapManagerActivity target.
     */
    @Override
    public void onError(int value1) {
        ((MapManagerActivity) target).runOnUiThread(new MainThreadTask(this, (byte) 0));
    }

    /**
     * Posts an ActionTask carrying the flag to the activity's UI thread, so the work runs there
     * and not on the caller's thread.
     */
    @Override
    public void onReady(boolean b) {
        ((MapManagerActivity) target).runOnUiThread(new ActionTask((byte) 3, this, b));
    }

    /**
     * The store-less role (as BillingProviderNone): every answer to the billing manager is a
     * failure with code -1; the type code 1 is in-app products, 2 subscriptions.
     */
    @Override
    public void onPurchasesRetrieved(Context context, int code) {
        ((com.altevo.navigator.billing.BillingManager) target).onPurchasedProductsFinished(context, PurchasableItem.Type.values()[code - 1], null,
                BillingProviderListener.PurchasedProductsResult.FAILED, -1);
    }

    /**
     * A consume request is reported as FAILED with code -1 for any token.
     */
    @Override
    public void onPurchaseConsumed(String token, ArrayList list, boolean test) {
            ((com.altevo.navigator.billing.BillingManager) target).onConsumeFinished(token, BillingProviderListener.ConsumePurchaseResult.FAILED, -1);
    }

    /**
     * Connecting is reported as permanently unavailable, so the manager gets no working store from
     * this role.
     */
    @Override
    public void onConnected(Context connectedRef) {
        ((com.altevo.navigator.billing.BillingManager) target).onConnectFinished(connectedRef, BillingProviderListener.ConnectResult.PERMANENTLY_UNAVAILABLE, -1);
    }

    /**
     * The code picks the product type by index code - 1, so 1 gives the first Type value; a code
     * of 0 or above the number of types throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public void onSkuDetails(Context context, int code, List skuList) {
        ((com.altevo.navigator.billing.BillingManager) target).onDetailsFinished(context, PurchasableItem.Type.values()[code - 1], null, BillingProviderListener.PurchasableProductsDetailsResult.UNAVAILABLE, -1);
    }

    public void deliverResponse(QueuedRequest request, DeliveredResponse response, Runnable deliveryAction) {
        // The request is marked delivered and tagged before the UploadTask is posted to the
        // MainExecutor built from the Handler in the kind-15 constructor.
        request.markDelivered();
        request.addMarker("post-response");
        ((MainExecutor) target).execute(new UploadTask(request, response, deliveryAction, (byte) 0));
    }

    @Override
    public void onParameterChanged(int parameter, double value) {
        LinkParamsAdapter linkParamsAdapt = (LinkParamsAdapter) target;
        // A value of exactly 0 is not stored, but the adapter is refreshed either way.
        if (value != 0.) {
            linkParamsAdapt.setParamValue(parameter, value);
        }
        linkParamsAdapt.notifyDataSetChanged();
    }

    /**
     * Cancelling changes no value and only refreshes the list.
     */
    @Override
    public void onCancel() {
        ((LinkParamsAdapter) target).notifyDataSetChanged();
    }

    public void appendEntries(StringBuilder builder, Iterator i) throws IOException {
        Joiner joiner = (Joiner) target;
        // Target is a Guava Joiner, and each entry is written as key=value between the joiner's
        // own separators; for example, a ", " joiner over a→1 and b→2 appends "a=1, b=2".
        joiner.withKeyValueSeparator("=").appendTo(builder, (Iterator<? extends Map.Entry<?, ?>>) i);
    }

    @Override
    public boolean isPurchased(PurchasedItem purchase, String value2) {
        return false;
    }

    @Override
    public void onItemRemoved(int position) {

    }

    /**
     * No purchase flow starts: NOT_CONNECTED is returned whatever the arguments.
     */
    @Override
    public PurchaseResult startConnection(Activity mActivity, PurchasableItem purchase,
            int RC_CONTINUE, String productId) {
        return PurchaseResult.NOT_CONNECTED;
    }

    /**
     * Acknowledgement is reported to the billing manager as FAILED.
     */
    @Override
    public void acknowledge(Context context, PurchasedItem purchase) {
        ((com.altevo.navigator.billing.BillingManager) target).onAcknowledged(purchase, BillingProviderListener.AcknowledgePurchaseResult.FAILED);
    }

    @Override
    public void onFailure(Exception e) {
        // Only kind 20 recovers from the failure; any other kind rethrows it wrapped in an
        // unchecked RuntimeException.
        switch (kind) {
            case 20:
                // The app's folder under the Drive root (found or made); its id goes on to onSuccess.
                ResultForwarder forwarder = new ResultForwarder(this, (byte) 20);
                AppHolder.current.submit(new DriveFolderTask(NavigatorApplication.instance.getString(R.string.app_name), "root"),
                        forwarder);
                break;
            default:
                throw new RuntimeException(e);
        }
    }

    /**
     * Posts a MainThreadTask in mode 1 to the activity's UI thread.
     */
    @Override
    public void onException(Exception e) {
        ((MapManagerActivity) target).runOnUiThread(new MainThreadTask(this, (byte) 1));
    }

    @Override
    public boolean onMessage(String channel, String message) {
        return false;
    }

    @Override
    public void onStart() {

    }

    /**
     * Target is the GLESSurfaceView, which gets the renderer directly.
     */
    @Override
    public void setRenderer(Renderer rend) {
        ((GLESSurfaceView) target).setRenderer(rend);
    }

    @Override
    public void setMuted(boolean newMuted) {
        switch (kind) {
            default:
                return;
        }
    }

    @Override
    public void pause() {
        // Kind 11 records stage 2 in DeleteFragment's static field, which is shared by every
        // fragment; other kinds do nothing.
        switch (kind) {
            case 11:
                DeleteFragment.stage = 2;
                return;
            default:
                return;
        }
    }

    @Override
    public void resume() {
        switch (kind) {
            case 11:
                // Kind 11 moves the shared stage to 4 and then deactivates the fragment held in
                // target.
                DeleteFragment.stage = 4;
                ((DeleteFragment) target).setActive(false);
                break;
            case 13:
                DownloadFragment downloadFrag = (DownloadFragment) target;
                // Kind 13 reads the downloader from DownloadFragment's static field; when none
                // exists, it goes straight to finishing the fragment.
                DataDownloader dataDownloadd = DownloadFragment.dataDownloader;
                if (dataDownloadd != null) {
                    // The cancelled flag is written while holding the downloader's lock, so code
                    // that reads it under the same lock sees the change.
                    synchronized (dataDownloadd) {
                        dataDownloadd.cancelled = true;
                    }
                    dataDownloadd = DownloadFragment.dataDownloader;
                    Activity currentActivity = downloadFrag.getActivity();
                    // The fragment's activity must be a MapManagerActivity for this cast to
                    // succeed.
                    MapManagerActivity mmpActivity = (MapManagerActivity) currentActivity;
                    dataDownloadd.getClass();
                    if (DataDownloader.canDownload(mmpActivity)) {
                        // When downloading is allowed, the worker thread is interrupted and
                        // cleared, the flag is set again, and the download notification is
                        // removed.
                        Thread worker = dataDownloadd.worker;
                        if (worker != null) {
                            worker.interrupt();
                            dataDownloadd.worker = null;
                        }
                        synchronized (dataDownloadd) {
                            dataDownloadd.cancelled = true;
                        }
                        // Cancels the notification posted with no tag and id 55.
                        dataDownloadd.notifier.notificationManager.cancel(null, 55);
                    }
                }
                // Runs whether or not a downloader existed, so every kind-13 resume finishes the
                // fragment with a false result.
                downloadFrag.finishWithResult(false);
                break;
            case 16:
                ((FavouritesFragment) ((DispatchAdapter)target).target).addGroup();
                return;
            default:
                // Default role: target is a ListDialogClickListener whose owner is a RoutesHolder
                // and whose target is the route to delete.
                ListDialogClickListener listener = (ListDialogClickListener) target;
                RoutesHolder holder = (RoutesHolder) listener.owner;
                SearchableDraggableItem pwentry = (SearchableDraggableItem) listener.target;
                // The stored routing set is deleted first; the item is then removed from the
                // adapter, and the list and its empty view are refreshed.
                RtgNav.getInstance().deleteRoutingPointsSet(pwentry.fullName);
                holder.fragment.adapter.removeItem(pwentry);
                holder.fragment.adapter.notifyDataSetChanged();
                holder.fragment.updateEmptyView();
                return;
        }
    }

    @Override
    public void onResult(Object result) {
        ActivityResult activityResult = (ActivityResult) result;
        // The launches started for a result, kept by the one that starts them (ArrayDeque of PendingLaunch).
        ArrayDeque<PendingLaunch> launches = (ArrayDeque<PendingLaunch>) target;
        // pollLast takes the launch started most recently, so results are matched last in, first
        // out; an empty deque yields null.
        PendingLaunch requestInfo = launches.pollLast();
        if (requestInfo == null) {
            Log.w("FragmentManager",
                    "No Activities were started for result for " + MultiTypeHandler.this);
            return;
        }
        int requestCode = requestInfo.requestCode;
        // A fragment no longer added gets no result: it is logged and dropped.
        Fragment fragment = requestInfo.fragment;
        if (!fragment.isAdded()) {
            Log.w("FragmentManager", "Activity result delivered for unknown Fragment " + fragment);
        } else {
            fragment.onActivityResult(requestCode, activityResult.getResultCode(),
                activityResult.getData());
        }
    }

    @Override
    public void onMapGesture(int gestureAction) {

    }

    @Override
    public void onSuccess(Object value) {
        switch (kind) {
            case 20:
                // Kind 20 ignores the value and reports plain success, true, to the listener held
                // in target.
                Boolean ret = true;

                SuccessFailureListener listener = (SuccessFailureListener) target;
                listener.onSuccess(ret);
                break;
            default:
                // Other kinds treat the value as a tag and target as a Drive file.
                String tag = (String) value;
                File drveObj = (File) target;
                // Only a folder MIME type submits a FolderQuery with the file's id, and its result
                // is forwarded with the tag; any other type does nothing.
                if (Objects.equals(drveObj.getMimeType(), "application/vnd.google-apps.folder")) {
                    AppHolder.current.submit(
                            new FolderQuery("appDataFolder", drveObj.getId(), false),
                            new ResultForwarder(tag, (byte) 3));
                }
                break;
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        ApiConnection mErrorFeature = (ApiConnection) target;
        // On a successful result, the connection restarts with its current settings; otherwise the
        // failure is handed back to the connection to handle.
        if (result.isSuccess()) {
            mErrorFeature.connect(null, mErrorFeature.getSettings());
        } else {
            mErrorFeature.handleConnectionFailure(result);
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // The received top inset is kept so that, at the end, the insets are rebuilt only when the
        // top inset was consumed.
        int animotingInsetsTop = insets.getSystemWindowInsetTop();
        BackCallbackTarget host = (BackCallbackTarget) target;
        int currentInsetsTop = insets.getSystemWindowInsetTop();
        boolean addPadding = false;
        if (host.actionModeView != null) {
            if (host.actionModeView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) host.actionModeView
                        .getLayoutParams();
                boolean mlpChanged = false;
                // Only a shown action mode bar takes margins and padding, so a hidden bar leaves
                // the insets as they arrived.
                if (host.actionModeView.isShown()) {
                    // The two Rects are created on first use and reused by later calls.
                    if (host.contentInsets == null) {
                        host.contentInsets = new Rect();
                        host.overlayInsets = new Rect();
                    }
                    Rect contentInsets = host.contentInsets;
                    Rect overlayInsets = host.overlayInsets;
                    contentInsets.set(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(), insets.getSystemWindowInsetRight(),
                            insets.getSystemWindowInsetBottom());

                    // Type 2 in WindowInsetsCompat.Type is the navigation bars.
                    Insets innerInsets = insets.getInsets(2);

                    ViewGroup group = host.contentGroup;
                    // The library fits the group: through the public call from API 29, through the
                    // hidden View method before.
                    ViewUtils.computeFitSystemWindows(group, contentInsets, overlayInsets);
                    // For each side, the navigation-bar inset not already taken by the overlay,
                    // never below 0; for example, a left inset of 48 with an overlay left of 0
                    // gives 48, and with an overlay left of 60 gives 0.
                    Insets baseInnerInsets = Insets.of(
                            Math.max(0, innerInsets.left - overlayInsets.left),
                            Math.max(0, innerInsets.top - overlayInsets.top),
                            Math.max(0, innerInsets.right - overlayInsets.right),
                            Math.max(0, innerInsets.bottom - overlayInsets.bottom)
                    );
                    // The layout params are set again only when a margin changed, since
                    // setLayoutParams requests a new layout.
                    if (mlp.leftMargin != baseInnerInsets.left
                            || mlp.rightMargin != baseInnerInsets.right) {
                        mlpChanged = true;
                        mlp.leftMargin = baseInnerInsets.left;
                        mlp.rightMargin = baseInnerInsets.right;
                    }
                    ActionBarContextView colorView =
                            host.actionModeView;
                    // The bar is padded by the insets its margins do not already take up.
                    colorView.setPadding(contentInsets.left - baseInnerInsets.left, contentInsets.top,
                            contentInsets.right - baseInnerInsets.right, colorView.getPaddingBottom());
                    // Outside overlay mode, a positive top inset is taken by the bar, so children
                    // get a top inset of 0.
                    if (!host.overlayMode && contentInsets.top > 0) {
                        addPadding = true;
                    }
                    if (addPadding) {
                        currentInsetsTop = 0;
                    }
                }
                if (mlpChanged) {
                    host.actionModeView.setLayoutParams(mlp);
                }
            }
        }
        if (animotingInsetsTop != currentInsetsTop) {
            // The new insets keep the left, right and bottom sides and change only the top; for
            // example, a top of 63 consumed by the bar becomes 0.
            insets = insets
                    .replaceSystemWindowInsets(insets.getSystemWindowInsetLeft(), currentInsetsTop,
                        insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        }
        return ViewCompat.onApplyWindowInsets(view, insets);
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder subMenu, MenuItem item) {
        // The menu view's own menu performs the item, so the toolbar's menu hosts get the click
        // first and then the toolbar's listener. An item nobody handles is reported as unhandled.
        return ((MenuBuilder) ((ActionMenuView) target).getMenu()).performItemAction(item, 0);
    }

    @Override
    public void togglePanel(MenuBuilder object) {
        // The menu view's own menu passes the change to the callback registered with the view.
        ((MenuBuilder) ((ActionMenuView) target).getMenu()).changeMenuMode();
    }
}
