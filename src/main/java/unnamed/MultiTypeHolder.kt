/*
 * Holds a type code and a payload, and implements many callback interfaces on top of them, each
 * method casting the payload to the type it needs. The constructors set the payload by code: a
 * fresh container or main-thread handler, the sign-in storage for a Context, input content for
 * code 24, or any given object. Methods such as resume, pause, get, onSuccess, onFailure and
 * createLoader branch on the code, and most others assume a single payload type, so a method
 * called on a holder built for another code fails at its cast. The companion keeps one shared
 * instance, and billing callbacks pass fixed failure results to a BillingManager.
 */
package unnamed

import com.altevo.navigator.navigation.NavigationStatus
import com.altevo.utils.billing.PurchaseResult
import android.app.Activity
import android.content.ClipDescription
import android.content.Context
import android.content.Intent
import android.content.res.AssetManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.ActionMode
import android.view.View
import android.view.Window
import com.google.android.gms.auth.api.signin.internal.Storage
import androidx.appcompat.app.AppCompatDelegate
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.altevo.navigator.Core
import com.altevo.navigator.NavigatorApplication
import com.altevo.navigator.R
import com.altevo.navigator.map.MapActivity
import com.altevo.navigator.map.MapDataSelectionFragment
import com.altevo.navigator.mapmanager.DownloadFragment
import com.altevo.navigator.myplaces.FavouritesFragment
import com.altevo.navigator.preferences.CheckMcasDialogFragment
import com.altevo.navigator.routeinfo.ItineraryAdapter
import com.altevo.navigator.routeinfo.ItineraryFragment
import java.io.File
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.atomic.AtomicReference
import org.json.JSONException

/**
 * A holder built for one code is only valid for the methods that cast value to that code's
 * payload. Any other method throws at its cast.
 */
class MultiTypeHolder : 
    PlaybackControl,
    androidx.appcompat.view.menu.MenuPresenter.Callback,
    DispatchInterfaceB,
    BillingProvider,
    AssetOpener,
    AdapterBinding,
    Provider,
    Supplier2,
    androidx.core.view.OnApplyWindowInsetsListener,
    SuccessFailureListener,
    DispatchInterfaceE,
    RouteRecalculateListener,
    ResultListener4 {
    /**
     * This is set once in a constructor and never changes. It picks the initial payload and the
     * branch taken by the methods that switch on it.
     */
    @JvmField
    val type: Byte
    /**
     * Only the constructors assign this. Methods read it through casts and never replace it.
     */
    @JvmField
    var value: Any?

    constructor(type: Byte) {
        this.type = type
        // The codes not listed here, such as 0 or 5, fall to the else branch and get the
        // accessibility node provider. Code 0 gets the sign-in storage only from the Context
        // constructor.
        when (type.toInt()) {
            13 -> value = createMainHandler()
            23 -> value = MultiActionHandler(null, 3.toByte())
            // The third argument, true, makes the map access-ordered, so each read moves that
            // entry to the end of the iteration order.
            27 -> value = LinkedHashMap<Any, Any>(0, 0.75f, true)
            6 -> value = AtomicReference<Any>(null)
            // The flow starts at Candidate.EMPTY, which mergeIntoState replaces with the first
            // candidate merged in.
            12 -> value = kotlinx.coroutines.flow.MutableStateFlow<Any?>(Candidate.EMPTY)
            15 -> value = ArrayList<Any>()
            20 -> value = null
            // The platform node provider; AccessibilityNodeProviderCompat picks its API 26 or older form.
            else -> value = androidx.core.view.accessibility.AccessibilityNodeProviderCompat().provider
        }
    }

    /**
     * No check ties the payload to the code, so a mismatch shows up only when a method casts
     * value.
     */
    constructor(value: Any?, type: Byte) {
        this.type = type
        this.value = value
    }

    companion object {
        @JvmField
        var instance: MultiTypeHolder? = null
        @JvmStatic
        fun getInstance(context: Context): MultiTypeHolder? {
            // Both blocks lock the same class monitor, which is reentrant. The first call builds
            // the instance, and later calls return it whatever context they pass.
            synchronized(MultiTypeHolder::class.java) {
                val appContext: Context = context.getApplicationContext()
                synchronized(MultiTypeHolder::class.java) {
                    if (instance == null) {
                        // Only the application context goes to the constructor, so the shared
                        // holder does not reach the caller's Activity.
                        instance = MultiTypeHolder(appContext)
                    }
                }
                return instance
            }
        }

    }
    /**
     * Type 0 holds the sign-in Storage, with its saved account and options read.
     */
    constructor(context: Context) {
        this.type = 0
        this.value = loadSignInPrefs(context)
    }

    constructor(contentUri: Uri, description: ClipDescription, linkUri: Uri) {
        this.type = 24
        // Type 24 holds the content info; InputContentInfoCompat picks the platform form from API 25 on.
        this.value = androidx.core.view.inputmethod.InputContentInfoCompat(contentUri, description, linkUri)
    }

    private fun loadSignInPrefs(context: Context): Storage {
        val wc: Storage = Storage.getInstance(context)
        // Stored options are looked up only when a default account name is present. A
        // JSONException while parsing them is ignored, and the storage is still returned.
        wc.getSavedDefaultGoogleSignInOptions()
        return wc
    }

    private fun createMainHandler(): Handler? {
        val mainLooper: Looper = Looper.getMainLooper()
        // From API 28 on, Handler.createAsync is used. Before that, the Handler(Looper, Callback,
        // boolean) constructor is found by reflection and called with no callback and async set to
        // true.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) Handler.createAsync(mainLooper) else try {
            Handler::class.java.getDeclaredConstructor(*arrayOf<Class<*>>(Looper::class.java, Handler.Callback::class.java, java.lang.Boolean.TYPE)).newInstance(*arrayOf<Any?>(mainLooper, null, java.lang.Boolean.TRUE))
        } catch (e: IllegalAccessException) {
            // If the constructor can't be found, reached or created, the fallback is a plain
            // Handler on the main looper, which is not asynchronous.
            Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
            Handler(mainLooper)
        } catch (e: InstantiationException) {
            Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
            Handler(mainLooper)
        } catch (e: NoSuchMethodException) {
            Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
            Handler(mainLooper)
        } catch (e: InvocationTargetException) {
            // Here the constructor itself threw. Unchecked causes are rethrown unchanged, any
            // other cause goes to ErrorReporter2.rethrow, and the NullPointerException is thrown
            // only if that call returns.
            val th: Throwable? = e.cause
            if (th is RuntimeException) {
                throw th
            } else if (th is Error) {
                throw th
            } else {
                ErrorReporter2.rethrow(th)
                throw NullPointerException()
            }
        }

    }


    private fun onPendingChangeA(z: Boolean) {}

    private fun clearPendingB() {}

    private fun releaseResourcesA() {}

    private fun flushBufferA() {}

    private fun cancelTaskA() {}

    private fun notifyChangeA() {}

    private fun onPendingChangeB(z: Boolean) {}
    
    private fun onPendingChangeC(z: Boolean) {}

    private fun onPendingChangeD(z: Boolean) {}

    private fun onPendingChangeE(z: Boolean) {}

    /**
     * value must hold a Class. Gson's UnsafeAllocator makes the object without running a
     * constructor, so its fields keep their default values, and any failure is wrapped with the
     * class name in a RuntimeException.
     */
    override fun construct(): Any? {
        val targetClass: Class<Any?>? = (value as Class<Any?>?)
        try {
            return com.google.gson.internal.UnsafeAllocator.INSTANCE.newInstance(targetClass)
        } catch (e: Exception) {
            throw RuntimeException("Unable to create instance of " + targetClass + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.", e)
        }
    }

    /**
     * This returns true whether or not the window has a callback. When a callback exists, it is
     * told that the support action bar's menu opened.
     */
    override fun onOpenSubMenu(subMenu: androidx.appcompat.view.menu.MenuBuilder): Boolean {
        val callback: Window.Callback? = (value as BackCallbackTarget).window.callback
        if (callback == null) {
            return true
        }
        callback.onMenuOpened(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR, subMenu)
        return true
    }

    /**
     * value must be a RecyclerView adapter, and the arguments pass through unchanged. For example,
     * (3, 2) reports positions 3 and 4 as inserted.
     */
    fun notifyRangeInserted(start: Int, count: Int) {
        (value as androidx.recyclerview.widget.RecyclerView.Adapter<*>).notifyItemRangeInserted(start, count)
    }

    /**
     * This is the same as notifyRangeInserted but reports removals. For example, (0, 1) removes
     * position 0.
     */
    fun notifyRangeRemoved(start: Int, count: Int) {
        (value as androidx.recyclerview.widget.RecyclerView.Adapter<*>).notifyItemRangeRemoved(start, count)
    }

    fun handleAction(action: Int, flags: Int, extras: Bundle?): Boolean {
        return false
    }

    fun mergeIntoState(cc: Candidate) {
        // Only a type 12 holder has a MutableStateFlow payload.
        val state = value as kotlinx.coroutines.flow.MutableStateFlow<Any?>
        // Retries until the compare-and-set of the stored candidate succeeds.
        do {
            val current: Any? = state.value
            var next: Any? = current
            // A Marker or the EMPTY sentinel is always replaced by cc. A SecondaryCandidate is
            // always kept. Any other stored type fails (unexpectedBranch throws) without writing.
            if (next !is Marker && next != Candidate.EMPTY) {
                if (next !is Candidate.Primary) {
                    if (next !is Candidate.Secondary) {
                        FactoryLog.unexpectedBranch()
                        return
                    }
                } else if (cc.score > (current as Candidate).score) {
                    next = cc
                }
            } else {
                next = cc
            }
        } while (!state.compareAndSet(current, next))
    }

    @Synchronized
    fun clearPreferences() {
        // Storage.clear takes the storage's lock and clears its preferences.
        (value as Storage).clear()
    }

    /**
     * When the window has no callback, nothing is notified.
     */
    override fun onCloseMenu(menu: androidx.appcompat.view.menu.MenuBuilder, allMenusAreClosing: Boolean) {
        // The window callback hears that the action bar's menu panel closed.
        (value as BackCallbackTarget).window.callback?.onPanelClosed(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR, menu)
    }

    /**
     * This returns the payload as it is, without a cast.
     */
    fun apply(): Any? {
        return value
    }

    override fun onException(e: Exception?) {
    }

    override fun onMessage(s: String?, s2: String?): Boolean {
        return false
    }

    /**
     * There are three outcomes. If ready is false, dialogs 38 and 39 show. If ready is true and
     * initializeCore returns true, dialog 38 shows and then continueInit(BAD_LICENSE) runs. If
     * ready is true and initializeCore returns false, dialogs 38 and 39 show.
     */
    override fun onReady(ready: Boolean) {
        val mapHolder: MapHolder = (value as MapHolder)
        val TheActivity: MapActivity = mapHolder.mapActivity
        val mActivity: MapActivity = mapHolder.mapActivity
        // Dialog 38 is shown before ready is checked, so it is shown on every call.
        TheActivity.showDialogOnUiThread(38)
        if(ready) {
            val app: NavigatorApplication = mActivity.navigatorApp
            // Core.clean and createLockFile run before initializeCore, so the lock file exists
            // only while initializeCore runs.
            Core.clean()
            app.createLockFile()
            val z = app.initializeCore(app.languageCode)
            // The lock file is deleted once initializeCore returns, whatever its result.
            File(app.appDataStore.rootDir, "navigator.lock").delete()
            if(z) {
                mActivity.navigatorApp.continueInit(StartupStage.BAD_LICENSE)
                return
            }
        }
        // This is reached when ready is false or initializeCore returned false.
        mActivity.showDialogOnUiThread(39)
    }

    /**
     * This reports NOT_CONNECTED for every request, whatever the arguments.
     */
    override fun startConnection(activity: Activity?, `new`: com.altevo.utils.billing.purchases.PurchasableItem?, result: Int, message: String?): PurchaseResult? {
        return PurchaseResult.NOT_CONNECTED
    }

    /**
     * result is a 1-based index into PurchasableItem.Type values, so 1 picks the first type, while
     * 0 or a number above the count throws ArrayIndexOutOfBoundsException. The details are
     * reported UNAVAILABLE with no list and -1.
     */
    override fun onSkuDetails(context: Context?, result: Int, list: MutableList<*>?) {
        (value as com.altevo.navigator.billing.BillingManager).onDetailsFinished(context, com.altevo.utils.billing.purchases.PurchasableItem.Type.values()[result - 1], null,
            com.altevo.utils.billing.providers.BillingProviderListener.PurchasableProductsDetailsResult.UNAVAILABLE, -1)
    }

    /**
     * Types 2 and 9 are the only ones with a branch, and type 2's is empty. Every other code does
     * nothing.
     */
    override fun pause() {
        when(type.toInt()) {
            2 -> {}
            9 -> {
                // value is a UiRunnable whose target is a second UiRunnable, and that one's target
                // is the dialog fragment.
                val task: UiRunnable = (this.value as UiRunnable).target as UiRunnable
                (task.target as CheckMcasDialogFragment).dismiss()
                (task.target as CheckMcasDialogFragment).started = true
            }
        }
    }

    override fun get(): Any {
        return when(type.toInt()) {
            // Type 11 builds the transport's backend creation-context factory from the stored
            // context, with the wall clock and the uptime clock. Every other type code expects a
            // Provider2.
            11 -> {
                val context: Context = (value as ResultContext).payload as Context
                com.google.android.datatransport.runtime.backends.CreationContextFactory_Factory.newInstance(context,
                    com.google.android.datatransport.runtime.time.WallTimeClock(), com.google.android.datatransport.runtime.time.UptimeClock()) as Any
            }
            else -> {
                // The Firebase Sessions component's binder to the lifecycle service, for the app in
                // the Provider2.
                val source: com.google.firebase.FirebaseApp = (value as Provider2).value as com.google.firebase.FirebaseApp
                // The suppression lets this code call the constructor, which is internal to the
                // Firebase Sessions module.
                @Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
                com.google.firebase.sessions.SessionLifecycleServiceBinderImpl(source)
            }
        }
    }

    /**
     * This returns null for every position.
     */
    fun getItem(position: Int): Any? {
        return null
    }

    override fun resume() {
        when (type.toInt()) {
            18 -> {
                // Adds a favourite at the last known fix (runSelectionAction).
                (value as FavouritesFragment).runSelectionAction()
            }
            14 -> {
                val fragment = value as DownloadFragment
                val activity = fragment.activity
                // The activity is null once the fragment is detached, and then nothing happens.
                if (activity != null) {
                    val intent = Intent()
                    intent.putExtra(fragment.getString(R.string.extra_start_ashop), true)
                    activity.setResult(Activity.RESULT_OK, intent)
                    activity.finish()
                }
            }
            // `and` does not short-circuit, so each path is deleted even after an earlier failure.
            // For example, deletions giving true, false, true leave success false.
            9 -> {
                val task: UiRunnable = (this.value as UiRunnable).target as UiRunnable
                var success: Boolean = true
                // success needs every deletion to succeed. An empty list shows the all-deleted
                // message.
                for (i in (task.target as CheckMcasDialogFragment).results.indices) {
                    val delete: Boolean = File((task.target as CheckMcasDialogFragment).results[i]).delete()
                    success = success and delete
                }

                // Either dialog's button closes the check (pause: dismiss and mark started).
                val done = android.content.DialogInterface.OnClickListener { _, _ -> pause() }
                if (success) DialogUtils.createMessageDialog((task.target as CheckMcasDialogFragment).context, 0, R.string.mca_all_files_deleted, 0, done).show() else DialogUtils.createWarningDialogListener((task.target as CheckMcasDialogFragment).context, R.string.mca_files_delete_failed, done).show()
            }
            // Request code 15 returns to that activity's onActivityResult once the location
            // settings screen closes.
            2 -> ((value as ResetHandler).checker.activity as Activity).startActivityForResult(Intent("android.settings.LOCATION_SOURCE_SETTINGS"), 15)
            17 -> {
                // value is the action-mode callback. Its host holds the FavouritesFragment as its
                // target.
                val host = (value as SelectionActionModeCallback).host as ErrorHandlerHolder
                (host.target as FavouritesFragment).adapter.removeSelected()
                // The count is read after removeSelected, so the title shows what is left selected.
                val size = (host.target as FavouritesFragment).adapter.selectedItems.size
                val fragment = host.target as FavouritesFragment
                val actionMode: ActionMode = fragment.actionMode
                actionMode.title = fragment.getString(R.string.x_selected, size)
                (host.target as FavouritesFragment).updateEmptyView()
            }
            else -> {
                (value as MapDataSelectionFragment).startActivity(Intent("android.settings.WIFI_SETTINGS"))
                return
            }
        }
        return
    }

    /**
     * This returns null for every position, like getItem.
     */
    fun getSection(position: Int): Any? {
        return null
    }

    /**
     * adapter and app must be set, because !! throws otherwise. The list and the engine's
     * itinerary are cleared before the new GPS search, so a failed search leaves the list empty.
     */
    override fun recalculateRoute() {
        val fragment = value as ItineraryFragment
        val adapter: ItineraryAdapter = fragment.adapter!!
        adapter.itineraries.clear()
        adapter.notifyDataSetChanged()
        fragment.app!!.routingEngine.resetItinerary()
        val D: Int = fragment.app!!.routingEngine.findRoute(NavigationStatus.Status.Source.EGps, true, true)
        // Only a positive result is stored as the route index. Zero or negative resets the
        // navigation status and shows the no-route warning.
        val canCalculate: Boolean = D > 0
        // For example, a result of 2 makes route 2 current, while a result of 0 or -1 takes the
        // else branch.
        if(canCalculate) {
            NavigationStatus.routeIndex = D
            // the share menu item: the whole itinerary is reloaded and shared once it is shown
            fragment.shareRequested = true
            fragment.handleRequest(ItineraryFragment.MessageType.UPDATE)
        }
        else {
            NavigationStatus.reset()
            DialogUtils.createWarningDialog(fragment.activity, R.string.no_route).show()
        }
    }

    /**
     * This pairs with onSuccess. Type 21 forwards to the listener in value, and every other code
     * forwards to the TaggedHolder's secondary listener.
     */
    override fun onFailure(e: Exception?) {
        when(type.toInt()) {
            21 -> (value as SuccessFailureListener).onFailure(e)
            else -> ((value as TaggedHolder).secondary as SuccessFailureListener).onFailure(e)
        }
    }

    /**
     * value is not read. Each call builds a new fetcher over the given path and assets, with 1 as
     * its last argument.
     */
    override fun openAsset(path: String?, assets: AssetManager?): Any? {
        return AssetStreamFetcher(assets, path, 1)
    }

    /**
     * This reads the flow's current value without suspending. A new type 12 holder returns
     * Candidate.EMPTY.
     */
    fun peek(): Candidate? {
        return (value as kotlinx.coroutines.flow.MutableStateFlow<Any?>).value as Candidate?
    }


    /**
     * The previous insets listener is removed first, so repeated insets dispatches leave one
     * callback on the sheet behaviour. The insets are returned unconsumed.
     */
    override fun onApplyWindowInsets(view: View, insets: androidx.core.view.WindowInsetsCompat): androidx.core.view.WindowInsetsCompat {
        val dialog = value as SheetDialog
        val previous = dialog.insets
        if (previous != null) {
            dialog.behavior.removeBottomSheetCallback(previous)
        }
        val listener = InsetsListener(dialog.sheet, insets)
        dialog.insets = listener
        listener.setWindow(dialog.window)
        val behavior: BottomSheetBehavior<*> = dialog.behavior
        behavior.addBottomSheetCallback(listener)
        return insets
    }

    /**
     * The error code is ignored, and this shows the same dialog 38 that onStart and onReady show.
     */
    override fun onError(i: Int) {
        (value as MapHolder).mapActivity.showDialogOnUiThread(38)
    }

    override fun onStart() {
        (value as MapHolder).mapActivity.showDialogOnUiThread(38)
    }

    override fun onSuccess(result: Any?) {
        when (type.toInt()) {
            // Type 21 lists the folders inside the folder whose id came back. Other type codes
            // use the TaggedHolder's primary string as the file name, looked up in that folder.
            21 -> AppHolder.instance.submit(FolderQuery("drive", result as String, true), value as SuccessFailureListener)
            else -> {
                val folderId = result as String
                val holder = value as TaggedHolder
                // The lookup result goes to the TaggedHolder's secondary listener, the same one
                // onFailure uses for these codes.
                AppHolder.instance.submit(DriveFileIdLookup(1, holder.primary as String, folderId), holder.secondary as SuccessFailureListener)
            }
        }
    }

    /**
     * The item is passed on, and the acknowledgement is always reported as FAILED.
     */
    override fun acknowledge(context: Context?, iq: com.altevo.utils.billing.purchases.PurchasedItem?) {
        (value as com.altevo.navigator.billing.BillingManager).onAcknowledged(iq, com.altevo.utils.billing.providers.BillingProviderListener.AcknowledgePurchaseResult.FAILED)
    }

    /**
     * Each connection attempt reports PERMANENTLY_UNAVAILABLE with -1.
     */
    override fun onConnected(context: Context?) {
        (value as com.altevo.navigator.billing.BillingManager).onConnectFinished(context, com.altevo.utils.billing.providers.BillingProviderListener.ConnectResult.PERMANENTLY_UNAVAILABLE, -1)
    }

    /**
     * This follows pause exactly, and the muted flag is ignored.
     */
    override fun setMuted(muted: Boolean) {
        when (type.toInt()) {
            2 -> {}
            9 -> {
                val task: UiRunnable = (this.value as UiRunnable).target as UiRunnable
                (task.target as CheckMcasDialogFragment).dismiss()
                (task.target as CheckMcasDialogFragment).started = true
            }
        }
    }

    override fun createLoader(cleaner: ReferenceCleaner?): DataLoader? {
        return when (type.toInt()) {
            // Type 5 expects an AssetManager. Every other type code expects the model cache (or null).
            5 -> ResourceFetcher(value as AssetManager?, this, 0)
            else -> OwnerLoader(value as android.util.LruCache<Any, UrlWrapper>?)
        }
    }

    /**
     * The purchase list and flag are ignored, and the consume is reported as FAILED with -1.
     */
    override fun onPurchaseConsumed(s: String?, list: ArrayList<*>?, z: Boolean) {
        (value as com.altevo.navigator.billing.BillingManager).onConsumeFinished(s, com.altevo.utils.billing.providers.BillingProviderListener.ConsumePurchaseResult.FAILED, -1)
    }

    override fun isPurchased(iq: com.altevo.utils.billing.purchases.PurchasedItem?, s: String?): Boolean {
        return false
    }

    /**
     * This uses the same 1-based type index as onSkuDetails. Retrieval is always reported as
     * FAILED with no list.
     */
    override fun onPurchasesRetrieved(context: Context?, result: Int) {
        (value as com.altevo.navigator.billing.BillingManager).onPurchasedProductsFinished(context, com.altevo.utils.billing.purchases.PurchasableItem.Type.values()[result - 1], null,
            com.altevo.utils.billing.providers.BillingProviderListener.PurchasedProductsResult.FAILED, -1)
    }


    /**
     * This returns 2 for every holder, whatever its type field.
     */
    fun getType(): Int {
        return 2
    }
}
