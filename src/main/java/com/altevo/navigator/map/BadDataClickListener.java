/*
 * Dialog button handler that wakes the application's initialization thread when any button is
 * pressed.
 */
package com.altevo.navigator.map;

import android.content.DialogInterface;

class BadDataClickListener implements DialogInterface.OnClickListener {
    public final MapActivity activity;

    public BadDataClickListener(MapActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        MapFragmentsManager mapFragmentsManager = MapActivity.fragmentsManager;
        activity.getNavigatorApp().wakeInitThread();
    }
}
