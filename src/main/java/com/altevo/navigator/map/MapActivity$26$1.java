/*
 * Shows a long toast for a key-check error on the UI thread, then wakes the init thread.
 */
package com.altevo.navigator.map;

import android.widget.Toast;

class MapActivity$26$1 implements Runnable {
    public final MapActivity$26 handler;
    public final int error;

    public MapActivity$26$1(MapActivity$26 handler, int error) {
        this.handler = handler;
        this.error = error;
    }

    @Override // java.lang.Runnable
    public void run() {
        MapActivity mapActivity = handler.activity;
        // Error 7 gets its own message with no code. Any other error shows a general message with
        // the number appended; for example, error 3 gives "<message> (3)".
        if (this.error == 7) {
            MapFragmentsManager mapFragmentsManager = MapActivity.fragmentsManager;
            Toast.makeText(mapActivity.getNavigatorApp(), mapActivity.getNavigatorApp().getString(2132018338), Toast.LENGTH_LONG).show();
        } else {
            MapFragmentsManager mapFragmentsManager2 = MapActivity.fragmentsManager;
            Toast.makeText(mapActivity.getNavigatorApp(), mapActivity.getNavigatorApp().getString(2132018121) + " (" + this.error + ")", Toast.LENGTH_LONG).show();
        }
        // The init thread is woken for every error, after the toast has been queued.
        mapActivity.getNavigatorApp().wakeInitThread();
    }
}
