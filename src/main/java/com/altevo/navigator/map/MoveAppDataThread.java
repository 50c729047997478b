/*
 * Moves application data to a new directory on a background thread. It moves the data to the
 * chosen path, points the installation root there, restarts the engines and then deletes the old
 * root. On any exception it reports code 8 to the activity and still restarts the engines.
 */
package com.altevo.navigator.map;

import com.altevo.navigator.Installation;
import com.altevo.navigator.NavigatorApplication;

import java.io.File;

class MoveAppDataThread extends Thread {
    public final MapActivity activity;
    public final String path;

    public MoveAppDataThread(MapActivity activity, String path) {
        super("MF MapActivity::onActivityResult SETTINGS_ACTIVITY_REQUEST_CODE 2");
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void run() {
        try {
            MapFragmentsManager mapFragmentsManager = MapActivity.fragmentsManager;
            // The old root is captured before setRootDir changes it, because that is the directory
            // deleted at the end.
            File old = activity.getNavigatorApp().getInstallation().rootDir;
            File dst = new File(this.path);
            activity.getNavigatorApp().moveAppData(dst, activity);
            activity.getNavigatorApp().getInstallation().setRootDir(dst);
            activity.getNavigatorApp().restartEngines();
            // The old data is deleted only after the new root is set and the engines restarted. If
            // any earlier step throws, the old directory stays in place.
            Installation.deleteRecursive(old);
        } catch (Exception e) {
            e.printStackTrace();
            activity.report(8);
            activity.getNavigatorApp().restartEngines();
        }
    }
}
