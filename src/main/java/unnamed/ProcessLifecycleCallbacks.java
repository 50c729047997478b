/*
 * Activity lifecycle callbacks that count down on the shared owner: each pause decrements owner.o
 * and each stop decrements owner.n, and each counter triggers an action when it reaches zero.
 * Before each activity is created, a ResumeStartCallbacks is attached to it, and that class does
 * the matching count-up of owner.n.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

public final class ProcessLifecycleCallbacks extends ActivityCallbacksAdapter {
    final xo1 owner;

    public ProcessLifecycleCallbacks(xo1 owner) {
        this.owner = owner;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // getClass throws NullPointerException on a null activity.
        activity.getClass();
        if (Build.VERSION.SDK_INT < 29) {
            // Older platforms report through the fragment attached to the activity.
            Fragment fragment = activity.getFragmentManager()
                    .findFragmentByTag("androidx.lifecycle.LifecycleDispatcher.report_fragment_tag");
            ((xu1) fragment).n = owner.u;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        activity.getClass();
        xo1 owner = this.owner;
        --owner.o;
        if (owner.o == 0) {
            Handler handler = owner.r;
            handler.getClass();
            handler.postDelayed(owner.t, 700L);
        }

    }

    @Override
    public void onActivityPreCreated(Activity activity, Bundle bundle) {
        activity.getClass();
        PermissionBase.injectIfNeeded(activity, new ResumeStartCallbacks(owner));
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activity.getClass();
        xo1 owner = this.owner;

        // For example, n going from 1 to 0 while p is set emits ON_STOP and sets q, which lets the
        // next start emit ON_START.
        if (--owner.n == 0 && owner.p) {
            owner.s.e(LifecycleEvent.ON_STOP);
            owner.q = true;
        }

    }
}
