/*
 * Handles the master key check. verify writes the key and checksum to the application preferences
 * under two string-resource names. A finished check and an exception both open a non-cancelable
 * key-insert dialog through MapActivity$27 on the UI thread. Errors are logged and handed to
 * MapActivity$26$1 for a toast.
 */
package com.altevo.navigator.map;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.utils.log.LogCore;

class MapActivity$26 implements NavigatorApplication.CheckKeyHandler {
    public final MapActivity activity;

    public MapActivity$26(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean verify(String key, String checksum) {
        MapFragmentsManager mapFragmentsManager = MapActivity.fragmentsManager;
        // Two separate edits, each applied asynchronously. A null key or checksum passed to
        // putString removes that preference instead of storing it.
        activity.getNavigatorApp().prefs.edit().putString(activity.getNavigatorApp().getString(2132017419), key).apply();
        activity.getNavigatorApp().prefs.edit().putString(activity.getNavigatorApp().getString(2132017418), checksum).apply();
        // The key text itself is never logged here, only its length or the word null.
        if (key != null) {
            LogCore.defaultLogger.info("MasterKey::onWriteKey(key length: " + key.length() + ")");
        } else {
            LogCore.defaultLogger.info("MasterKey::onWriteKey(key:  null )");
        }
        // Returns true on every call, after both values have been written.
        return true;
    }

    @Override
    public void onFinished(boolean result) {
        MapFragmentsManager mapFragmentsManager = MapActivity.fragmentsManager;
        // The result flag is ignored: success and failure both reopen the key dialog with keepOpen
        // set to true.
        activity.runOnUiThread(new MapActivity$27(activity, true));
    }

    @Override
    public void onError(int error) {
        LogCore.defaultLogger.info("MasterKey::onWriteKey(error: " + error + ")");
        activity.runOnUiThread(new MapActivity$26$1(this, error));
    }

    @Override
    public void onException(Exception e) {
        LogCore.defaultLogger.info("MasterKey::onWriteKey(exception: " + e.getMessage() + ")");
        MapFragmentsManager mapFragmentsManager = MapActivity.fragmentsManager;
        // Unlike onFinished, an exception also wakes the init thread directly from the calling
        // thread.
        activity.runOnUiThread(new MapActivity$27(activity, true));
        activity.getNavigatorApp().wakeInitThread();
    }

    @Override
    public void onStart() {
    }
}
