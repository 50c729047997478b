package unnamed;

import android.content.DialogInterface;

import com.altevo.navigator.preferences.SettingsActivity;

/**
 * OK on an error of the settings screen's file import (kind 0: nothing was received, 1: the
 * received files could not be read): the notice closes and the settings stay open.
 */
public final class SettingsDialogListener implements DialogInterface.OnClickListener {
    public final SettingsActivity activity;
    public final int kind;

    public SettingsDialogListener(SettingsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
