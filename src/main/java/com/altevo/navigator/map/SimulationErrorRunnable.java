/*
 * When run, shows an error dialog built from a title and a message resource id. It must run on the
 * UI thread, because it creates and shows a dialog.
 */
package com.altevo.navigator.map;

import com.altevo.navigator.utils.CommonDlgs;

class SimulationErrorRunnable implements Runnable {
    public final MapActivity activity;

    public SimulationErrorRunnable(MapActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        CommonDlgs.buildErrorDialogWithIds(activity, 2132019412, 2132018342, 0, null).show();
    }
}
