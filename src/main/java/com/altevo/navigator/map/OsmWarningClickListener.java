/*
 * Any button of this warning dialog wakes the initialization thread; the button index is not
 * checked.
 */
package com.altevo.navigator.map;

import android.content.DialogInterface;

class OsmWarningClickListener implements DialogInterface.OnClickListener {
    public final MapActivity activity;

    public OsmWarningClickListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        MapFragmentsManager mapFragmentsManager = MapActivity.fragmentsManager;
        // This is the same single call that BadDataClickListener makes.
        activity.getNavigatorApp().wakeInitThread();
    }
}
