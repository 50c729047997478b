/*
 * Turns the lane panel layout off. Only if MapFragment$33 locked the orientation does it clear the
 * shared flag and restore the orientation saved in MpfcActivity.lastUiMode.
 */
package com.altevo.navigator.map;

import android.app.Activity;

import com.altevo.navigator.MpfcActivity;

class MapFragment$34
implements Runnable {
    public final MapFragment mapFragment;

    public MapFragment$34(MapFragment mapFragment) {
        this.mapFragment = mapFragment;
    }

    @Override
    public void run() {
        Activity activity;
        this.mapFragment.setLanePanelLayout(false);
        activity = MapActivity.instance;
        // Without the flag, nothing was saved, so there is nothing to restore.
        if (!MpfcActivity.nightModeForced) {
            return;
        }
        MpfcActivity.nightModeForced = false;
        activity.setRequestedOrientation(MpfcActivity.lastUiMode);
    }
}
