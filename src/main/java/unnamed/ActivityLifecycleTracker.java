package unnamed;

import android.app.Activity;
import android.os.Bundle;

/**
 * Only activity creation is handled; every other callback is left to ActivityLifecycleAdapter.
 */
public final class ActivityLifecycleTracker extends ActivityLifecycleAdapter {
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Reading the field makes sure ActivityTracking is initialized first.
        int mode = ActivityTracking.mode;
        ActivityHooks.onCreate(activity);
    }
}
