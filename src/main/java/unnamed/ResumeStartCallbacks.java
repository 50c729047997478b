/*
 * Post-start increments owner.n and emits ON_START only when the count reaches 1 while q is set,
 * then clears q so starts alternate with stops; post-resume just calls owner.a().
 */
package unnamed;

import android.app.Activity;

public final class ResumeStartCallbacks extends ActivityCallbacksAdapter {
    final xo1 owner;

    public ResumeStartCallbacks(xo1 owner) {
        this.owner = owner;
    }

    @Override
    public void onActivityPostResumed(Activity activity) {
        activity.getClass();
        this.owner.a();
    }

    @Override
    public void onActivityPostStarted(Activity activity) {
        activity.getClass();
        xo1 owner = this.owner;
        if (++owner.n == 1 && owner.q) {
            owner.s.e(LifecycleEvent.ON_START);
            owner.q = false;
        }

    }
}
