/*
 * Receives the progress of a key check started from the report dialog. It shows dialog 38 at the
 * start and dismisses it on finish or error. On success it rebuilds the core engine and wakes the
 * init thread. If the check or the restart fails, it shows dialog 39.
 */
package com.altevo.navigator.map;

import com.altevo.navigator.Core;
import com.altevo.navigator.NavigatorApplication;

import java.io.File;

class MapActivity$13$1 implements NavigatorApplication.CheckKeyHandler {
    public final MapActivity$13 listener;

    public MapActivity$13$1(MapActivity$13 listener) {
        this.listener = listener;
    }

    @Override // com.altevo.navigator.NavigatorApplication.CheckKeyHandler
    public boolean verify(String key, String checksum) {
        // Returns false without storing the key or checksum, unlike MapActivity$26.verify, which
        // saves both and returns true.
        return false;
    }

    @Override // com.altevo.navigator.NavigatorApplication.CheckKeyHandler
    public void onException(Exception e) {
    }

    @Override // com.altevo.navigator.NavigatorApplication.CheckKeyHandler
    public void onStart() {
        listener.activity.showDialogOnUiThread(38);
    }

    @Override // com.altevo.navigator.NavigatorApplication.CheckKeyHandler
    public void onFinished(boolean success) {
        MapActivity mapActivity = this.listener.activity;
        mapActivity.dismissDialogOnUiThread(38);
        if (success) {
            NavigatorApplication application = mapActivity.getNavigatorApp();
            // restart the core engine
            Core.clean();
            // A lock file is created before initializeCore runs. The navigator.lock file in the
            // data root is deleted afterwards, whether initialization succeeded or not.
            application.createLockFile();
            boolean initialized = application.initializeCore(application.languageCode);
            new File(application.getAppDataStore().rootDir, "navigator.lock").delete();
            if (initialized) {
                mapActivity.getNavigatorApp().wakeInitThread();
                return;
            }
        }
        // Reached both when the check fails and when the core fails to initialize.
        mapActivity.showDialogOnUiThread(39);
    }

    @Override // com.altevo.navigator.NavigatorApplication.CheckKeyHandler
    public void onError(int error) {
        // Errors only close the progress dialog; no error dialog follows.
        listener.activity.dismissDialogOnUiThread(38);
    }
}
