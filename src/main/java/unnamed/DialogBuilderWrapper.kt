/*
 * Wraps one object in target, and the meaning of position depends on the role of that object. The
 * roles are a dialog builder with info-panel settings, a growable character buffer that tracks its
 * used length, a drag helper for RecyclerView items, and handlers that move selected favourites,
 * routes or region groups. The Context constructor makes a builder. The no-argument constructor
 * marks a buffer but leaves target null, so target must hold a CharArray before append. The
 * adapter constructor sets position to -1. Only resume and toString branch on type, and static
 * helpers remap direction flag bits and delete database files.
 */
package unnamed

import android.content.Context
import android.content.DialogInterface
import android.database.sqlite.SQLiteDatabase
import android.graphics.drawable.Drawable
import android.preference.PreferenceManager
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ListAdapter
import android.widget.ListView

import android.view.animation.Interpolator

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.altevo.navigator.R
import com.altevo.navigator.RtgNav
import com.altevo.navigator.map.InfoPanel
import com.altevo.navigator.myplaces.FavouritesFragment
import com.altevo.navigator.myplaces.MyRoutesFragment
import com.altevo.navigator.myplaces.SearchableDraggableItem

import java.io.File

/**
 * type selects the role and target holds that role's object: an AlertDialog.Builder for 1, a CharArray buffer
 * for 6. Each method casts target to what it expects, so a method called on the
 * wrong role throws ClassCastException.
 */
class DialogBuilderWrapper : ActionHandler, PlaybackControl, SelectionHandler, ItemTouchCallback,
    DialogInterface.OnClickListener {
    /**
     * Cast on every use to the type the current role needs; for a buffer, ensureCapacity replaces
     * it with a larger array.
     */
    @JvmField var target: Any? = null
    /**
     * For most roles this is an index or state: a bottom-sheet state, an info-panel slot, a folder
     * or group position. For the buffer it is the count of characters used, and for scrolling it
     * is the cached maximum scroll per frame.
     */
    @JvmField var position = 0
    @JvmField var type: Byte = 0

    constructor(context: Context?) {
        type = 1
        // the builder resolves the dialog theme of the context
        target = AlertDialog.Builder(context!!)
    }

    constructor(value: Any?, index: Int, kind: Byte) {
        type = kind
        target = value
        position = index
    }

    constructor() {
        type = 6
    }

    constructor(adapter: PlaceBrowserAdapter?) {
        type = 0
        position = -1
        target = adapter
    }

    fun showDialog() {
        buildDialog().show()
    }

    override fun onSheetClick(view: View?): Boolean {
        (target as BottomSheetBehavior<*>?)!!.state = position
        return true
    }

    override fun setInfoPanelType(panelType: Int) {
        val panel: InfoPanel = target as InfoPanel
        (panel.panels[position] as InfoPanelItem).type = panelType
        val editor = PreferenceManager.getDefaultSharedPreferences(panel.context).edit()

        // Each slot from 0 to 5 has its own string resource for its preference key.
        var key = ""
        when (position) {
            0 -> key = panel.context.getString(R.string.cfg_nav_info_panel_0)
            1 -> key = panel.context.getString(R.string.cfg_nav_info_panel_1)
            2 -> key = panel.context.getString(R.string.cfg_nav_info_panel_2)
            3 -> key = panel.context.getString(R.string.cfg_nav_info_panel_3)
            4 -> key = panel.context.getString(R.string.cfg_nav_info_panel_4)
            5 -> key = panel.context.getString(R.string.cfg_nav_info_panel_5)
        }

        editor.putInt(key, panelType)
        // apply saves the preference in the background, while the redraw is requested at once with
        // the new type already set on the panel item.
        editor.apply()
        panel.requestRedraw(true)
    }

    /** The info panel type list: the tapped position is the panel's new type. */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        setInfoPanelType(which)
    }

    fun resetItemView(viewHolder: RecyclerView.ViewHolder?) {
        val view: View = viewHolder!!.itemView
        // drawChildView stores the pre-drag elevation under this tag; restoring it and then
        // clearing the tag lets the next drag record a fresh value.
        val previousElevation = view.getTag(R.id.item_touch_helper_previous_elevation)
        if (previousElevation is Float) {
            view.elevation = previousElevation
        }
        view.setTag(R.id.item_touch_helper_previous_elevation, null)

        view.translationX = 0F
        view.translationY = 0F
        viewHolder.itemView.setBackgroundColor(
            viewHolder.itemView.context.getColor(android.R.color.transparent)
        )
    }

    override fun resume() {
        when(type) {
            4.toByte() -> {
                // For type 4, target is a holder whose own target is the FavouritesFragment.
                val favouritesFragment: FavouritesFragment = (target as ErrorHandlerHolder?)!!.target as FavouritesFragment
                favouritesFragment.adapter!!.moveSelectedInto(position)
                favouritesFragment.adapter.selectedItems.clear()
                // The selection was cleared just before this, so the title shows a count of 0.
                favouritesFragment.actionMode!!.setTitle(favouritesFragment.getString(R.string.selected_items, * arrayOf(favouritesFragment.adapter.selectedItems.size)))
                favouritesFragment.adapter.notifyDataSetChanged()
                return
            }
            else -> {}
        }

        // Every type other than 4 treats target as the holder of the routes fragment.
        val fragment: MyRoutesFragment = (target as RoutesHolder?)!!.fragment!! as MyRoutesFragment
        val routesAdapter = fragment.adapter
        val index = position

        val it: Iterator<*> = routesAdapter!!.selectedItems.iterator()
        while (it.hasNext()) {
            val entry = it.next() as SearchableDraggableItem
            val routeName = entry.fullName
            var newName: String
            // In a subfolder, index 0 moves the routes up. When the target is rootFolder, the text
            // after the second space is kept, so "!#IN 12 Trip" becomes "Trip". Otherwise the id
            // is swapped for the folder id of the group above the current one.
            if(routesAdapter.isInSubfolder() && index == 0) {
                val parentId = entry.parent.parent.folderId
                if(entry.parent.parent == routesAdapter.rootGroup) {
                    // For "!#IN 12 Trip" the first space is at 4 and the search from 5 finds the
                    // second at 7, so substring(8) gives the name.
                    val start: Int = routeName.indexOf(" ", routeName.indexOf(" ") + 1)
                    newName = routeName.substring(start + 1)
                } else {
                    val newId = parentId.toString()
                    // oldId is the text between the first two spaces, "12" in "!#IN 12 Trip".
                    val oldId: String = routeName.substring(routeName.indexOf(" ") + 1,
                            routeName.indexOf(" ", routeName.indexOf(" ") + 1))
                    // The prefix comes before the route's own text, so the first match of oldId is
                    // the one in the prefix.
                    newName = routeName.replaceFirst(Regex(oldId), newId)
                }
            } else {
                val newId = routesAdapter.getItem(index).folderId.toString()
                // A name with this prefix is already inside a folder, so only its id changes; any
                // other name gets the prefix, so newId 5 turns "Trip" into "!#IN 5 Trip".
                if(routeName.startsWith("!#IN ")) {
                    val oldId: String = routeName.substring(routeName.indexOf(" ") + 1,
                            routeName.indexOf(" ", routeName.indexOf(" ") + 1))
                    newName = routeName.replaceFirst(oldId, newId)
                } else {
                    newName = "!#IN $newId $routeName"
                }
            }
            entry.fullName = newName
            val navigator: RtgNav = RtgNav.getInstance()
            // Takes the old name from routeName, which was captured before entry.fullName was
            // overwritten.
            navigator.renameRoutingPointsSet(routeName, newName)
        }

        // Selected entries are moved only after every one of them has been renamed.
        routesAdapter.moveSelectedInto(position)

        fragment.actionMode.setTitle(fragment.getString(R.string.selected_items,
            *arrayOf(routesAdapter.selectedItems.size)))
        routesAdapter.notifyDataSetChanged()
    }

    override fun pause() {}

    override fun setMuted(value: Boolean) {}

    override fun toString(): String {
        return when(type) {
            // Only the first position characters are in use; the rest of the array is spare
            // capacity.
            6.toByte() -> String(target as CharArray, 0, position)
            else -> super.toString()
        }
    }

    override fun onMenuItemClick_2(item: MenuItem?) {
        val groupPosition = position
        val adapter = target as RegionsExpandableAdapter?

        val itemId = item!!.itemId
        // Any other menu item only refreshes the adapter.
        if(itemId == R.id.item_select) {
            adapter!!.selectRegionsForGroup(groupPosition, null, true)
        }
        else if(itemId == R.id.item_deselect) {
            adapter!!.selectRegionsForGroup(groupPosition, null, false)
        }

        adapter!!.notifyDataSetChanged()
    }

    fun setItems(items: Array<CharSequence?>?, listener: DialogInterface.OnClickListener?) {
        (target as AlertDialog.Builder).setItems(items, listener)
    }

    fun setMultiChoiceItems(items: Array<CharSequence?>?, checkedItems: BooleanArray?,
            listener: DialogInterface.OnMultiChoiceClickListener?) {
        (target as AlertDialog.Builder).setMultiChoiceItems(items, checkedItems, listener)
    }

    fun setNegativeButton(text: CharSequence?, listener: DialogInterface.OnClickListener?) {
        (target as AlertDialog.Builder).setNegativeButton(text, listener)
    }

    fun setNegativeButton(textId: Int, listener: DialogInterface.OnClickListener?) {
        (target as AlertDialog.Builder).setNegativeButton(textId, listener)
    }

    fun setPositiveButton(text: CharSequence?, listener: DialogInterface.OnClickListener?) {
        (target as AlertDialog.Builder).setPositiveButton(text, listener)
    }

    fun setPositiveButton(textId: Int, listener: DialogInterface.OnClickListener?) {
        (target as AlertDialog.Builder).setPositiveButton(textId, listener)
    }

    fun setTitle(titleId: Int) {
        (target as AlertDialog.Builder).setTitle(titleId)
    }

    // Grows the buffer to at least twice the used size when the extra characters do not fit.
    fun ensureCapacity(size: Int, extra: Int) {
        val minCapacity = size + extra
        val buffer: CharArray? = target as CharArray?
        val oldCapacity = buffer!!.size
        // The check is >=, so an exact fit still grows the buffer: size 10, extra 6 and a 16-char
        // buffer give min 16, which becomes 20.
        if (minCapacity >= oldCapacity) {
            var newCapacity = size shl 1
            if (minCapacity >= newCapacity) {
                // Example: size 10, extra 30 gives min 40, which is more than 20, so the new array
                // is 40 long.
                newCapacity = minCapacity
            }
            // copyOf keeps the used characters and pads the rest with zero chars, and target now
            // refers to the new array.
            target = buffer.copyOf(newCapacity)
        }
    }

    // Hands the buffer back to the shared pool unless the pool would exceed its limit.
    fun releaseBuffer() {
        val pool: HistoryStack = HistoryStack.EMPTY

        val buffer: CharArray? = target as CharArray?
        synchronized(pool) {
            val newSize: Int = pool.size + buffer!!.size
            // When the total would reach the limit, the buffer is simply not queued.
            if (newSize < PoolLimits.maxSize) {
                pool.size += buffer.size
                pool.queue.addLast(buffer)
            }
            return
        }
    }

    fun append(s: String) {
        val seqLength = s.length
        // An empty string returns before ensureCapacity, so it never grows the buffer.
        if (seqLength == 0) {
            return
        }
        ensureCapacity(position, seqLength)
        // Reads target after ensureCapacity so the copy goes into the grown array, placing s[0,
        // seqLength) starting at position.
        s.toCharArray(
            target as CharArray,
            position,
            0,
            seqLength
        )
        position += seqLength
    }

    /**
     * The dialog with the title, message, buttons, items and listeners set on the builder; a cancelable dialog is also
     * cancelled by a touch outside it.
     */
    fun buildDialog(): AlertDialog {
        return (target as AlertDialog.Builder).create()
    }

    fun interpolateOutOfBoundsScroll(recyclerView: RecyclerView?, viewSize: Int,
            viewSizeOutOfBounds: Int, totalSize: Long): Int {
        var maxScroll: Int = position
        // -1 means the per-frame limit has not been loaded; it is read from resources once and
        // then cached in position.
        if (maxScroll == -1) {
            maxScroll = recyclerView!!.resources
                .getDimensionPixelSize(R.dimen.item_touch_helper_max_drag_scroll_per_frame)
            position = maxScroll
        }
        val absOutOfBounds = Math.abs(viewSizeOutOfBounds)
        val direction = Math.signum(viewSizeOutOfBounds.toFloat()).toInt()
        // The ratio is capped at 1: 30 px out of a 60 px view gives 0.5.
        val outOfBoundsRatio = Math.min(1.0f, absOutOfBounds * 1.0f / viewSize)
        // A ratio of 0.5 interpolates to 1 - 0.03125 = 0.96875, so with maxScroll 20 moving
        // forward the result is 19.
        val cappedScroll = (distanceInterpolator.getInterpolation(outOfBoundsRatio) *
                (direction * maxScroll)).toInt()

        // Values up to 2000 scale linearly, so 1000 gives 0.5, whose fifth power 0.03125 times 19
        // truncates to 0.
        val timeRatio: Float = if (totalSize <= 2000L) totalSize / 2000.0f else 1.0f
        val scroll = (durationInterpolator.getInterpolation(timeRatio) * cappedScroll.toFloat()).toInt()
        // A zero result becomes 1 or -1 by the sign of viewSizeOutOfBounds (-1 when that is 0), so
        // a held item still scrolls.
        if (scroll == 0) {
            return if (viewSizeOutOfBounds > 0) 1 else -1
        }
        return scroll
    }

    fun drawChildView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
            dX: Float, dY: Float, state: Int, isCurrentlyActive: Boolean) {
        val itemView: View = viewHolder.itemView
        if (isCurrentlyActive) {
            // The tag is set only once per lift, so repeated draws while active keep the first
            // original elevation.
            if (itemView.getTag(R.id.item_touch_helper_previous_elevation) == null) {
                val originalElevation = itemView.elevation
                val childCount: Int = recyclerView.getChildCount()
                var maxElevation = 0f
                for (childPosition in 0 until childCount) {
                    val child: View = recyclerView.getChildAt(childPosition)
                    if (child === itemView) {
                        continue
                    }
                    val elevation = child.elevation
                    if (elevation > maxElevation) {
                        maxElevation = elevation
                    }
                }
                // Placing the item one above the highest other child makes it draw over its
                // neighbours.
                itemView.elevation = maxElevation + 1
                itemView.setTag(R.id.item_touch_helper_previous_elevation, originalElevation)
            }
        }
        itemView.translationX = dX
        itemView.translationY = dY
        if (state == 2 && isCurrentlyActive) {
            val key = viewHolder.bindingAdapterPosition
        }
    }

    private fun onLayoutChanged(value: Boolean) {}

    private fun onPageReset() {}

    private fun onPageCleared() {}

    private fun onScrollChanged(value: Boolean) {}

    companion object {
        // t^5: the scroll speeds up slowly with the time the item is held out of bounds
        @JvmField val durationInterpolator: Interpolator = Interpolator { t -> t * t * t * t * t }
        // (t - 1)^5 + 1: the scroll grows fast with the first part of the distance out of bounds
        @JvmField val distanceInterpolator: Interpolator = Interpolator { t ->
            val u = t - 1.0f
            u * u * u * u * u + 1.0f
        }

        // Moves the flag pairs under 0x303030 two bits down, swapping each pair when layoutDirection is non-zero.
        @JvmStatic
        fun mirrorDirectionFlags(flags: Int, layoutDirection: Int): Int {
            // Example with layoutDirection 0: 0x20 becomes 0x08. With any other value the pair
            // swaps, so 0x20 becomes 0x04 and 0x10 becomes 0x08.
            val masked = flags and 0x303030
            if (masked == 0) {
                return flags
            }
            // Bits outside the mask pass through unchanged.
            var maskAbsolute = flags and masked.inv()
            val mirrored: Int
            if (layoutDirection == 0) {
                mirrored = masked shr 2
            } else {
                val shifted = masked shr 1
                maskAbsolute = maskAbsolute or (0x303030.inv() and shifted)
                mirrored = (shifted and 0x303030) shr 2
            }
            return maskAbsolute or mirrored
        }

        // Moves the flag pairs under 0x0C0C0C two bits up, swapping each pair when layoutDirection is non-zero.
        @JvmStatic
        fun unmirrorDirectionFlags(flags: Int, layoutDirection: Int): Int {
            // Example with layoutDirection 0: 0x04 becomes 0x10. With any other value the pair
            // swaps, so 0x04 becomes 0x20 and 0x08 becomes 0x10.
            val masked = flags and 0xc0c0c
            if (masked == 0) {
                return flags
            }
            var maskAbsolute = flags and masked.inv()
            val unmirrored: Int
            if (layoutDirection == 0) {
                unmirrored = masked shl 2
            } else {
                val shifted = masked shl 1
                maskAbsolute = maskAbsolute or (0xc0c0c.inv() and shifted)
                unmirrored = (shifted and 0xc0c0c) shl 2
            }
            return maskAbsolute or unmirrored
        }

        @JvmStatic
        fun deleteDatabaseFile(fileName: String) {
            // An in-memory database and a blank name have no file, so nothing is deleted.
            if (fileName.equals(":memory:", ignoreCase = true)) {
                return
            }
            if (fileName.trim { it <= ' ' }.isEmpty()) {
                return
            }
            Log.w("SupportSQLite", "deleting the database file: $fileName")
            // A failed delete is only logged, so the caller never sees the exception.
            try {
                SQLiteDatabase.deleteDatabase(File(fileName))
            } catch (e: Exception) {
                Log.w("SupportSQLite", "delete failed: ", e)
            }
        }
    }
}
