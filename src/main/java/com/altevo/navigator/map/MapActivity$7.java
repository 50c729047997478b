/*
 * Handles the answer to a master key question. The positive button starts a key check with a
 * MapActivity$26 callback, while the negative button logs the cancel, wakes the init thread and
 * clears the stored master key; onResult does nothing.
 */
package com.altevo.navigator.map;

import com.altevo.navigator.utils.CommonDlgs;
import com.altevo.utils.log.LogCore;

class MapActivity$7 implements CommonDlgs.onQuestionButton {
    public final MapActivity activity;

    public MapActivity$7(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(boolean _positive) {
    }

    @Override
    public final void onNegative() {
        LogCore.defaultLogger.info("MasterKey::canceled");
        activity.getNavigatorApp().wakeInitThread();
        activity.getNavigatorApp().getAppDataStore().clearMasterKey(activity);
    }

    @Override
    public final void onPositive() {
        activity.getNavigatorApp().checkKey(false, null, null, new MapActivity$26(activity));
    }
}
