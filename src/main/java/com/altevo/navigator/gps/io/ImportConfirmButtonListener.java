/*
 * Click handler that confirms the import dialog: it notifies the dialog's import listener, if one
 * is set, and then dismisses the dialog.
 */
package com.altevo.navigator.gps.io;

import android.view.View;

class ImportConfirmButtonListener implements View.OnClickListener {
    public final ImportInfoDialogFragment fragment;

    public ImportConfirmButtonListener(ImportInfoDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (this.fragment.importListener != null) {
            // Null is passed instead of parsed data, and the listener is notified before the
            // dialog is dismissed.
            this.fragment.importListener.onGpsDataParsed(null);
        }

        this.fragment.dismiss();
    }
}
