/*
 * A Runnable that, by type, either locks the activity's screen orientation and centers the map
 * fragment's progress (type 0), or uncenters it and restores the saved orientation (any other
 * type). The lock flag and the saved orientation are static fields of NightModeHelper shared by
 * all instances, so a lock and its unlock may come from different tasks.
 */
package unnamed;

import android.content.pm.ActivityInfo;

import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.map.MapFragment;

public final class OrientationLockTask implements Runnable {
    public final byte type;
    public final MapFragment mapFragment;
    public final MapActivity activity;

    public OrientationLockTask(MapFragment mapFragment, MapActivity activity, byte type) {
        this.type = type;
        this.mapFragment = mapFragment;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                // Throws if activity is null, before any state changes.
                this.activity.getClass();
                // The flag makes repeated locks harmless. The orientation saved at the first lock
                // is kept, and is not overwritten by SCREEN_ORIENTATION_LOCKED.
                if (!NightModeHelper.nightModeApplied) {
                    NightModeHelper.nightModeApplied = true;
                    NightModeHelper.pendingUiMode = this.activity.getRequestedOrientation();
                    this.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
                }

                this.mapFragment.setProgressCentered(true);
                break;
            default:
                // Progress is uncentered even when no lock is active.
                this.mapFragment.setProgressCentered(false);
                this.activity.getClass();
                // An unlock without a prior lock does nothing; otherwise it restores the
                // orientation recorded at the first lock.
                if (NightModeHelper.nightModeApplied) {
                    NightModeHelper.nightModeApplied = false;
                    this.activity.setRequestedOrientation(NightModeHelper.pendingUiMode);
                }
        }

    }
}
