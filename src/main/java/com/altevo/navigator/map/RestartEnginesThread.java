/*
 * Calls the application's restartEngines() on a separate named thread, so the starting thread does
 * not wait for it.
 */
package com.altevo.navigator.map;

class RestartEnginesThread extends Thread {
    public final MapActivity activity;

    public RestartEnginesThread(MapActivity activity) {
        super("MF MapActivity::onActivityResult DOWNLOADER_ACTIVITY_REQUEST_CODE");
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.getNavigatorApp().restartEngines();
    }
}
