/*
 * Before turning the lane panel layout on, locks the activity's orientation once. It saves the
 * previously requested orientation and sets the shared MpfcActivity flag, so repeated runs do not
 * overwrite the saved value. MapFragment$34 undoes this.
 */
package com.altevo.navigator.map;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.altevo.navigator.MpfcActivity;

class MapFragment$33
implements Runnable {
    public final MapFragment mapFragment;

    public MapFragment$33(MapFragment mapFragment) {
        this.mapFragment = mapFragment;
    }

    @Override
    public void run() {
        // MapActivity.instance must be non-null whenever the flag is still clear.
        Activity activity = MapActivity.instance;
        if (!MpfcActivity.nightModeForced) {
            MpfcActivity.nightModeForced = true;
            MpfcActivity.lastUiMode = activity.getRequestedOrientation();
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        }
        this.mapFragment.setLanePanelLayout(true);
    }
}
