package com.altevo.navigator.gps.io;

import android.view.View;

/**
 * Buttons of the GPX import dialog: 0 select all, 1 clear all, 2 show the statistics, 3 back to
 * the item list, 4 cancel, 5 import the ticked items.
 */
public final class GPXImportButtonListener implements View.OnClickListener {
    public final GPXImportDialogFragment fragment;
    public final byte action;

    public GPXImportButtonListener(GPXImportDialogFragment fragment, byte action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                fragment.setAllChecked(true);
                return;
            case 1:
                fragment.setAllChecked(false);
                return;
            case 2:
                fragment.showPanel(2);
                return;
            case 3:
                fragment.showPanel(1);
                return;
            case 4:
                fragment.dismiss();
                return;
            default:
                // Unticked items are dropped by the listener (GPXParsedData.removeInvalid).
                if (fragment.importListener != null) {
                    fragment.importListener.onGpsDataParsed(fragment.importData);
                }
                fragment.dismiss();
        }
    }
}
