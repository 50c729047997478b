/*
 * Shows a fixed title and message from the screen_options_map_manager_tt strings, with one OK
 * button that dismisses the dialog.
 */
package com.altevo.navigator.map

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.altevo.navigator.R

class MapDataSelectionHelpTT : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dialog is built on the host activity; with no activity attached, it throws
        // IllegalStateException instead.
        activity?.let {
            return AlertDialog.Builder(it)
                    .setTitle(R.string.screen_options_map_manager_tt_title)
                    .setPositiveButton(android.R.string.ok) { _, _ ->
                        dismiss()
                    }
                    .setMessage(R.string.screen_options_map_manager_tt_message)
                    .create()
        } ?: throw IllegalStateException("Activity cannot be null")
    }
}
