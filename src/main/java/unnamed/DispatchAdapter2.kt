/*
 * Implements many unrelated callback interfaces in one class: each instance carries a fixed kind
 * byte and a target object, and each callback casts target to the type it needs and works on it.
 * The creator must pair a kind with a matching target, or the first cast fails at run time.
 * onTextEntered, resume, recalculateRoute, onMenuItemSelected and togglePanel branch on kind; the
 * other callbacks look only at target. The no-argument constructor and the Int and SupportDatabase
 * constructors fix kinds 23, 6 and 18 together with their own targets.
 */
package unnamed

import com.google.android.gms.tasks.Task

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcel
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.BaseAdapter
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.profileinstaller.ProfileInstaller
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import com.altevo.navigator.PlayerBase
import com.altevo.navigator.R
import com.altevo.navigator.RtgNav
import com.altevo.navigator.myplaces.MyRoutesFragment
import com.altevo.navigator.myplaces.MyRoutesRecyclerAdapter
import com.altevo.navigator.routeinfo.RouteInfoActivity
import com.altevo.navigator.scheme_editor.SchemeEditorActivity
import com.altevo.navigator.scheme_editor.io.Scheme
import com.altevo.navigator.search.SearchCenterAddressFragment
import com.altevo.navigator.vehiclesmanager.VehicleParametersFragment
import com.altevo.navigator.vehiclesmanager.Vehicles
import com.altevo.navigator.vehiclesmanager.VehiclesProfile
import kotlinx.coroutines.CancellableContinuation
import java.nio.Buffer
import java.nio.ByteBuffer
import java.security.MessageDigest

/**
 * Shared callback implementation; [kind], set by the constructor, selects what each callback does
 * and [target] holds the object it works on.
 */
class DispatchAdapter2 :
    DispatchInterfaceA,
    DispatchInterfaceB,
    PlaybackControl,
    DispatchInterfaceD,
    DispatchInterfaceE,
    DispatchInterfaceF,
    ListenerCallback,
    DispatchInterfaceH,
    ItemLookup,
    DispatchInterfaceJ,
    DispatchInterfaceK,
    DispatchInterfaceL,
    DispatchInterfaceM,
    MessageFactory,
    RouteRecalculateListener {

    /**
     * Chooses the branch in the callbacks that switch on it; it is a val, so it never changes
     * after construction.
     */
    val kind: Byte
    /**
     * Each callback casts this to the type it expects; only onMenuItemSelected's kind-8 branch
     * accepts null here.
     */
    var target: Any? = null

    // Secondary constructors
    constructor(i: Int) {
        // Kind 6 holds a state flow whose first value is a zero-filled IntArray of length i;
        // collectFlow reads this target.
        this.kind = 6
        this.target = kotlinx.coroutines.flow.MutableStateFlow<Any?>(IntArray(i))
    }

    constructor(database: SupportDatabase) {
        this.kind = 18
        this.target = database
    }

    constructor() {
        this.kind = 23
        // Kind 23 holds room for exactly one Int, which updateDigest reuses on every call.
        this.target = ByteBuffer.allocate(4)
    }

    constructor(kind: Byte) {
        // Target stays null, so this suits only callbacks or branches that never cast target to a
        // non-null type.
        this.kind = kind
    }

    constructor(target: Any?, kind: Byte) {
        this.kind = kind
        this.target = target
    }

    private fun onPanelDismissed(menu: MenuBuilder) {
    }

    private fun onStart() {
    }

    private fun onStop() {
    }

    private fun onResume() {
    }

    private fun onDestroy() {
    }

    private fun onPause() {
    }

    private fun setEnabledState(enabled: Boolean) {
    }

    private fun onCreate() {
    }

    private fun setVisibilityFlag(visible: Boolean) {
    }

    private fun onRestart() {
    }

    private fun setActiveFlag(active: Boolean) {
    }

    /**
     * Maps column 0 to column 1 for every row the query returns; a later row with the same key
     * replaces the earlier value. A null cursor or zero rows gives an empty map.
     */
    fun loadQueryMap(): Map<String?, String?> {
        val query = (target as ContentQuery).run {
            resolver.query(uri, ContentQuery.projection, null, null, null)
        }

        query ?: return emptyMap()
        try {
            val count = query.count
            if (count == 0) {
                return emptyMap()
            } else {
                // Up to 256 rows go into a compact ArrayMap; larger counts use a HashMap sized to
                // count with load factor 1.0, so for example 300 rows fill it without a resize.
                val result: MutableMap<String?, String?> = if (count <= 256) {
                    androidx.collection.ArrayMap(count)
                } else {
                    HashMap(count, 1.0f)
                }
                while (query.moveToNext()) {
                    result[query.getString(0)] = query.getString(1)
                }
                return result
            }
        } finally {
            // Runs on every exit, including the early empty return and an exception thrown while
            // reading rows.
            query.close()
        }
    }

    /**
     * Left edge including the left margin: decorated left minus the margin, e.g. 40 - 8 = 32.
     */
    override fun getLeftOffset(view: View): Int {
        val param: ViewGroup.MarginLayoutParams = view.layoutParams as RecyclerView.LayoutParams
        return (target as RecyclerView.LayoutManager).getDecoratedLeft(view) - param.leftMargin
    }

    /**
     * Writes target into a parcel and sends it as a one-way binder call with code 1. It then
     * completes the task with null without waiting for any reply.
     */
    override fun accept(completionNotifier: Any, result: Any) {
        val taskCompletionSource = result as com.google.android.gms.tasks.TaskCompletionSource<Any?>
        val binder = (completionNotifier as com.google.android.gms.common.internal.BaseGmsClient<*>).service.asBinder()
        val callback = target as android.os.Parcelable
        val data = Parcel.obtain()
        try {
            // The !! throws if the binder reports no interface descriptor, and the task is then
            // never completed.
            data.writeInterfaceToken(binder.interfaceDescriptor!!)
            // A present parcelable: the flag 1, then its fields.
            data.writeInt(1)
            callback.writeToParcel(data, 0)
            binder.transact(1, data, null, android.os.IBinder.FLAG_ONEWAY)
        } finally {
            // Recycled in finally so the parcel goes back to its pool even when transact throws.
            data.recycle()
        }
        taskCompletionSource.setResult(null)
    }

    /**
     * A rename takes the same kind branch as entered text.
     */
    override fun onRenamed(newName: String) {
        onTextEntered(newName)
    }

    override fun onTextEntered(newName: String) {
        when (kind.toInt()) {
            (14) -> {
                val dialogOwner = (target as DialogClickHandler2).owner
                // Logging happens only when defaultMode is 2 or higher.
                if (PlayerBase.defaultMode >= 2) {
                    FileLogger.LOGGER.dump("SchemeEditorActivity - clone scheme")
                }
                val activity = (dialogOwner as GpsFragmentHolder).activity as SchemeEditorActivity
                val state = activity.model
                // The clone gets a fresh unique name derived from the current scheme's name. It
                // keeps the same path and takes a clone() of each drawer.
                val current = state.currentScheme
                val result = Scheme(state.uniqueSchemeName(current.name), newName, current.path)
                for (key in current.properties.keys) {
                    result.properties[key] = current.properties[key]!!.clone()
                }
                // The list holds no schemes from here until the adapter built after addScheme
                // replaces this one.
                activity.list.adapter = SchemeAdapter(activity, activity.self, arrayOf())
                state.addScheme(result)
                // The list is rebuilt from getSchemes() after the add, so the clone shows up.
                activity.list.adapter = SchemeAdapter(activity, activity.self, state.getSchemes())
            }
            (4) -> {
                val fragment = target as MyRoutesFragment
                val item = fragment.adapter.currentGroup
                // the folder's stored set name ("!#FOLDER id name")
                val title = item.fullName
                val name = MyRoutesRecyclerAdapter.extractName(title, false)
                // Replaces the last occurrence of the short name inside the full name. If
                // extractName gives "Trips" for "!#FOLDER 7 Trips" and newName is "Work", the
                // result is "!#FOLDER 7 Work". If the name is not found, the title passes through
                // unchanged.
                val at = title.lastIndexOf(name)
                val replaced = if (at < 0) title else title.replaceRange(at, at + name.length, newName)
                // The routing set is looked up by the old name, so this must run before
                // item.fullName is overwritten.
                RtgNav.getInstance().renameRoutingPointsSet(title, replaced)
                item.fullName = replaced
                item.name = newName
            }
            else -> {
                // Any kind other than 14 and 4 lands here. The list is refreshed first, then, if a
                // setup fragment is attached, the vehicle at its current carousel index is renamed
                // and only that item is redrawn.
                val fragment = target as VehicleParametersFragment
                fragment.refreshList()
                (fragment.listAdapter as BaseAdapter).notifyDataSetChanged()
                fragment.setupFragment?.let { setupFragment ->
                    val manager = setupFragment.carouselAdapter.data as Vehicles
                    manager.getItem(setupFragment.currentIndex).name = newName
                    setupFragment.carouselAdapter.notifyItemChanged(setupFragment.currentIndex)
                    // Posted to the carousel's queue, so the new layout pass runs after the
                    // current one rather than inline.
                    setupFragment.carousel.post { setupFragment.carousel.requestLayout() }
                }
            }
        }
    }

    override fun reset() {
        // Only logs a fixed message; neither kind nor target is read.
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * Adds seed and then the Int arg, as four big-endian bytes, to the digest; for example 1 adds
     * 00 00 00 01. A null arg returns before anything is added, and a non-Int arg fails at the
     * cast.
     */
    override fun updateDigest(seed: ByteArray, arg: Any?, digest: MessageDigest) {
        val value = arg as Int? ?: return
        digest.update(seed)
        val buffer = target as ByteBuffer
        // The buffer is shared by every call on this adapter, so the rewind and rewrite happen
        // under its lock and concurrent calls cannot mix their bytes.
        synchronized(buffer) {
            (buffer as Buffer).position(0)
            digest.update(buffer.putInt(value).array())
        }

    }

    override fun getItemCount(): Int {
        return (target as RecyclerView.LayoutManager).paddingLeft
    }

    /**
     * Turns the installer result code into its constant's name, logs it and passes the code on as
     * the receiver's result. Unknown codes log an empty message.
     */
    override fun onEvent(i: Int, cause: Any?) {
        val diagnostic = when (i) {
            ProfileInstaller.RESULT_INSTALL_SUCCESS -> "RESULT_INSTALL_SUCCESS"
            ProfileInstaller.RESULT_ALREADY_INSTALLED -> "RESULT_ALREADY_INSTALLED"
            ProfileInstaller.RESULT_UNSUPPORTED_ART_VERSION -> "RESULT_UNSUPPORTED_ART_VERSION"
            ProfileInstaller.RESULT_NOT_WRITABLE -> "RESULT_NOT_WRITABLE"
            ProfileInstaller.RESULT_DESIRED_FORMAT_UNSUPPORTED -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            ProfileInstaller.RESULT_BASELINE_PROFILE_NOT_FOUND -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            ProfileInstaller.RESULT_IO_EXCEPTION -> "RESULT_IO_EXCEPTION"
            ProfileInstaller.RESULT_PARSE_EXCEPTION -> "RESULT_PARSE_EXCEPTION"
            ProfileInstaller.RESULT_INSTALL_SKIP_FILE_SUCCESS -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            ProfileInstaller.RESULT_DELETE_SKIP_FILE_SUCCESS -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Only these three failure codes log at error level with the cause, which must then be a
        // Throwable or null for the cast to succeed.
        if (i == ProfileInstaller.RESULT_BASELINE_PROFILE_NOT_FOUND || i == ProfileInstaller.RESULT_IO_EXCEPTION || i == ProfileInstaller.RESULT_PARSE_EXCEPTION) {
            Log.e("ProfileInstaller", diagnostic, cause as Throwable?)
        } else {
            Log.d("ProfileInstaller", diagnostic)
        }
        (target as ProfileInstallReceiver).setResultCode(i)
    }

    override fun pause() {
        when (this.kind.toInt()) {
            else -> {}
        }
    }

    /**
     * The string is ignored; each call wraps the database's delegate in a new DecoderStreamImpl.
     */
    override fun lookup(s: String): ConnectionSource {
        val output = (target as SupportDatabase).getDelegate()
        return DecoderStreamImpl(output)
    }

    override fun resume() {
        when (kind.toInt()) {
            // Resets the limits of levels 1 and 2 to their defaults. Level 1 takes expansion
            // default 0 and level 2 takes expansion default 1, while distance and speed use the
            // same default for both levels. The list is redrawn once at the end.
            12 -> {
                val holder = target as VehicleLimitsAdapter
                val profile: VehiclesProfile = holder.profile

                val defaultExpand1 = profile.getAlgorithmExpansionDefaultValue(0)
                profile.setAlgorithmExpansionLimit(1, defaultExpand1)

                val defaultSide1 = profile.getAlgorithmDistanceDefaultValue()
                profile.setAlgorithmDistanceLimit(1, defaultSide1)

                val defaultSpeed1 = profile.getAlgorithmSpeedDefaultValue()
                profile.setAlgorithmSpeedLimit(1, defaultSpeed1)


                val defaultExpand2 = profile.getAlgorithmExpansionDefaultValue(1)
                profile.setAlgorithmExpansionLimit(2, defaultExpand2)

                val defaultSide2 = profile.getAlgorithmDistanceDefaultValue()
                profile.setAlgorithmDistanceLimit(2, defaultSide2)

                val defaultSpeed2 = profile.getAlgorithmSpeedDefaultValue()
                profile.setAlgorithmSpeedLimit(2, defaultSpeed2)
                holder.notifyDataSetChanged()
            }

            // Each selected item's routing set is deleted by its full name before the adapter
            // drops the selection. The title set afterwards shows the selection count as it stands
            // after removeSelected.
            3 -> {
                val holder = target as RoutesHolder
                val selected = holder.fragment.adapter.selectedItems
                var i = 0
                val size = selected.size
                while (i < size) {
                    val entry = selected[i] as com.altevo.navigator.myplaces.SearchableDraggableItem
                    i++
                    // A folder's sets go first, then the folder's own entry.
                    if (entry is com.altevo.navigator.myplaces.SearchableDraggableItem.Group) {
                        MyRoutesRecyclerAdapter.removeFolderContents(entry.folderId)
                    }
                    RtgNav.getInstance().deleteRoutingPointsSet(entry.fullName)
                }
                holder.fragment.adapter.removeSelected()
                holder.fragment.actionMode
                    .setTitle(
                        holder.fragment.getString(
                            R.string.x_selected,
                            holder.fragment.adapter.selectedItems.size
                        )
                    )
                holder.fragment.updateEmptyView()
            }

            else -> {
                val fragment = target as SearchCenterAddressFragment
                // Opens the system Wi-Fi settings screen; startActivity throws
                // ActivityNotFoundException if no activity handles this action.
                fragment.startActivity(Intent("android.settings.WIFI_SETTINGS"));
            }
        }
    }

    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        when (this.kind.toInt()) {
            (8) -> {
                // A null listener makes this return false; otherwise it returns true whatever
                // onMenuItemClick returns.
                val listener = target as MenuItem.OnMenuItemClickListener?
                listener?.onMenuItemClick(item)
                return listener != null
            }
            else -> return false
        }
    }

    override fun recalculateRoute() {
        when (kind.toInt()) {
            5 -> {
                // Kind 5 starts a background task on the car session's context, with a kind-1
                // RoleDelegate that wraps this adapter.
                val activity = (target as com.altevo.navigator.auto.NavigatorSession).carContext
                val dispatcher = RoleDelegate(this, 1)
                BackgroundTask4(activity, dispatcher).start()
            }

            else -> {
                // The extras tell the caller to start a simulation and
                // skip the waypoint check.
                val activity = target as RouteInfoActivity
                val intent = Intent()
                intent.apply {
                    putExtra(activity.getString(R.string.extra_action), "simulate")
                    putExtra(activity.getString(R.string.extra_no_waypoint_check), true)
                }
                // The result is set before finish so that the calling activity receives it.
                activity.setResult(Activity.RESULT_OK, intent)
                activity.finish()
            }
        }
    }

    override fun getScrollExtent(): Int {
        val layoutManager = target as RecyclerView.LayoutManager
        // The x where the content area ends: width minus right padding, e.g. 1080 - 16 = 1064.
        return layoutManager.width - layoutManager.paddingRight
    }

    /**
     * Collects the kind-6 state flow. A StateFlow never completes, so this returns only when the
     * calling coroutine is cancelled or the collector throws.
     */
    suspend fun collectFlow(collector: kotlinx.coroutines.flow.FlowCollector<Any?>) {
        (target as kotlinx.coroutines.flow.MutableStateFlow<Any?>).collect(collector)
    }

    override fun getChildAt(i: Int): View? {
        return (target as RecyclerView.LayoutManager).getChildAt(i)
    }

    override fun onCancel() {
        when (kind.toInt()) {
        }
    }

    /**
     * Hands a finished Task to the suspended continuation in target. The exception is checked
     * first, so a failed task resumes with that failure and is never treated as cancelled; a
     * cancelled task cancels the continuation; otherwise it resumes with task.result.
     */
    override fun onComplete(task: Task<*>) {
        val e = task.exception
        if (e == null) {
            if (task.isCanceled) {
                (target as CancellableContinuation<Any?>).cancel(null)
            } else {
                (target as CancellableContinuation<Any?>).resumeWith(Result.success(task.result))
            }
        } else {
            (target as CancellableContinuation<Any?>).resumeWith(Result.failure(e))
        }
    }

    fun onReset() {
        when (kind.toInt()) {
        }
    }

    override fun getRightOffset(view: View): Int {
        val param: ViewGroup.MarginLayoutParams = view.layoutParams as RecyclerView.LayoutParams
        // Right edge including the right margin: decorated right plus the margin, e.g. 200 + 8 =
        // 208.
        return (target as RecyclerView.LayoutManager).getDecoratedRight(view) + param.rightMargin
    }

    override fun setMuted(muted: Boolean) {
        when (kind.toInt()) {
        }
    }

    override fun createLoader(cleaner: ReferenceCleaner): DataLoader {
        // cleaner is ignored; each call builds a new ContextRenderer over the target context,
        // passing 0.
        return ContextRenderer((target as Context), 0)
    }

    override fun togglePanel(menu: MenuBuilder) {
        // Kind 8 does nothing. Any other kind closes the panel when the overflow menu is showing;
        // otherwise it opens the menu only if onPreparePanel returns true.
        when (this.kind.toInt()) {
            (8) -> {}

            else -> {
                val holder = target as PanelWindowHolder
                val shouldClose = holder.toolbar.isOverflowMenuShowing
                if (shouldClose) {
                    holder.windowCallback.onPanelClosed(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR, menu)
                } else if (holder.windowCallback.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu)) {
                    holder.windowCallback.onMenuOpened(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR, menu)
                }
            }
        }
    }

    override fun isMessageTypeSupported(c: Class<*>): Boolean {
        // Target must be an array of at least two factories. Only the first two are asked, and
        // either one supporting the type is enough.
        for (i in 0 until 2) {
            if ((target as Array<MessageFactory>)[i].isMessageTypeSupported(c)) {
                return true
            }
        }
        return false
    }

    override fun messageInfoFor(c: Class<*>): Any? {
        // The first factory that supports the type answers. If none does, fail throws
        // UnsupportedOperationException.
        for (i in 0 until 2) {
            val factory = (target as Array<MessageFactory>)[i]
            if (factory.isMessageTypeSupported(c)) {
                return factory.messageInfoFor(c)
            }
        }
        FactoryLog.fail("No factory is available for message type: " + c.name)
        return null
    }
}
