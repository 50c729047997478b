/*
 * Updates the route-preview screen's ready state and posts a DelayedStartTask for it on the main
 * looper. A pending stop request is consumed instead: the flag is cleared and neither the state
 * nor the task is touched, so one stop cancels one run.
 */
package com.altevo.navigator.auto;

import android.os.Handler;

import unnamed.DelayedStartTask;

public final class RoutePreviewRefresher implements Runnable
{
    public final NavigatorSession session;
    public final boolean enabled;

    public RoutePreviewRefresher(NavigatorSession session, boolean param)
    {
        this.session = session;
        this.enabled = param;
    }

    @Override
    public void run()
    {
        NavigatorSession owner = session;
        RoutePreviewScreen screen = owner.routePreviewScreen;
        if (screen != null)
        {
            if (screen.stopRequested)
            {
                screen.stopRequested = false;
                return;
            }

            // routeReady is a reference-typed flag, because RoutingActionListener sets it to null
            // once a route is chosen.
            screen.routeReady = enabled;

            Handler handler = new Handler(screen.getCarContext().getMainLooper());
            handler.post(new DelayedStartTask(screen, 29));
        }
    }
}
