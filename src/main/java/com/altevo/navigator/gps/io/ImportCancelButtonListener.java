/*
 * Click handler that closes the import dialog fragment it was given, without reporting anything to
 * that dialog's import listener.
 */
package com.altevo.navigator.gps.io;

import android.view.View;

class ImportCancelButtonListener implements View.OnClickListener {
    public final ImportInfoDialogFragment fragment;

    public ImportCancelButtonListener(ImportInfoDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.dismiss();
    }
}
