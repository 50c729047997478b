package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Forwards activity resumes and pauses to a {@link SessionSource} as foreground/background. */
public final class SessionLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public final SessionSource source;

    public SessionLifecycleCallbacks(SessionSource source) {
        this.source = source;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        source.onForeground();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        source.onBackground();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
