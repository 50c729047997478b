/*
 * Runs after the action check passes and posts StartNavigationRunnable to the UI thread. It keeps
 * saveCurrent for that runnable, which skips processing pending actions when saveCurrent is true.
 */
package com.altevo.navigator.map;

import com.altevo.navigator.utils.ActionCheckerBase;

class StartNavigationCheckListener implements ActionCheckerBase.OnResultListener {
    public final MapActivity activity;
    public final boolean saveCurrent;

    public StartNavigationCheckListener(MapActivity activity, boolean saveCurrent) {
        this.activity = activity;
        this.saveCurrent = saveCurrent;
    }

    @Override // com.altevo.navigator.utils.ActionCheckerBase.OnResultListener
    public void onResult() {
        activity.runOnUiThread(new StartNavigationRunnable(this));
    }
}
