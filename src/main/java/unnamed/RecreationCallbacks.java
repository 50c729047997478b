package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Watches the activity being recreated: once it is destroyed without having started again, its
 * stop is queued on the main thread (TypedRunnable kind 4) with the token TypedRunnable kind 2 sets.
 */
public final class RecreationCallbacks implements Application.ActivityLifecycleCallbacks {
    public Object token;
    public Activity activity;
    public Object activityThread;
    public boolean started;
    public boolean destroyed;
    public boolean stopQueued;

    public RecreationCallbacks(Activity activity, Object activityThread) {
        this.activity = activity;
        this.activityThread = activityThread;
    }

    @Override
    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity a) {
        if (activity == a) {
            started = true;
        }
    }

    @Override
    public void onActivityResumed(Activity a) {
    }

    @Override
    public void onActivityPaused(Activity a) {
        // A destroyed activity that never started again gets its stop queued once.
        if (destroyed && !stopQueued && !started && token != null && activityThread != null) {
            stopQueued = true;
            new Handler(Looper.getMainLooper()).postAtFrontOfQueue(new TypedRunnable((byte) 4, token, activityThread, false));
            token = null;
        }
    }

    @Override
    public void onActivityStopped(Activity a) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity a) {
        if (activity == a) {
            activity = null;
            destroyed = true;
        }
    }
}
