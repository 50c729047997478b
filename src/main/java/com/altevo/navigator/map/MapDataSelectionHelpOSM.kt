/*
 * Shows a fixed help title and message for choosing map data, with one OK button that dismisses
 * the dialog.
 */
package com.altevo.navigator.map

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.altevo.navigator.R

class MapDataSelectionHelpOSM : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The host activity is the builder's context; a fragment that is not attached throws
        // IllegalStateException instead of returning a dialog.
        activity?.let {
            return AlertDialog.Builder(it)
                    .setTitle(R.string.dlg_map_data_direct_selection_hint_osm_title)
                    .setPositiveButton(android.R.string.ok) { _, _ ->
                        dismiss()
                    }
                    .setMessage(R.string.dlg_map_data_direct_selection_hint_osm_message)
                    .create()
        } ?: throw IllegalStateException("Activity cannot be null")
    }
}
