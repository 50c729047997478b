/*
 * Reacts to the end of a key activation that the wifi question's result callback started. On
 * success it checks again for a pro license. Without one, an error is shown and the key dialog
 * stays open; with one, the key dialog is closed and USB data import is started for result with
 * request code 39.
 */
package com.altevo.navigator.mapmanager;

import android.content.Intent;

import androidx.activity.ComponentActivity;

import com.altevo.navigator.ProVersion;
import com.altevo.navigator.R;
import com.altevo.navigator.preferences.KeyInsertDialogFragment;
import com.altevo.navigator.utils.CommonDlgs;

class MapManagerActivity$4$1 implements KeyInsertDialogFragment.ActivationFinishedListener {
    public final MapManagerActivity$4 questionListener;
    public final KeyInsertDialogFragment dialog;

    public MapManagerActivity$4$1(MapManagerActivity$4 questionListener, KeyInsertDialogFragment keyInsertDialogFragment) {
        this.questionListener = questionListener;
        this.dialog = keyInsertDialogFragment;
    }

    @Override // com.altevo.navigator.preferences.KeyInsertDialogFragment.ActivationFinishedListener
    public final void onActivationFinished(boolean activated) {
        ComponentActivity componentActivity = this.questionListener.activity;
        // A failed activation does nothing here, leaving the key dialog open for the user.
        if (activated) {
            if (ProVersion.getProLicenses(componentActivity).isEmpty()) {
                CommonDlgs.buildErrorDialogWithIds(componentActivity, R.string.error, R.string.data_export_no_license, 0, null).show();
                return;
            }
            // The dialog this listener was built with is closed before the import activity is
            // launched.
            this.dialog.closeDialog(false, false);
            componentActivity.startActivityForResult(new Intent(componentActivity, NavigatorUsbDataImport.class), 39);
        }
    }
}
