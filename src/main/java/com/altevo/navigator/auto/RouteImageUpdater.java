/*
 * Stores a junction bitmap on the routing screen and requests a refresh. This happens only when
 * the routing screen exists and is the session's top screen; otherwise the bitmap is dropped.
 */
package com.altevo.navigator.auto;

import android.graphics.Bitmap;

import androidx.car.app.Screen;

public final class RouteImageUpdater implements Runnable
{
    public final NavigatorSession session;
    public final Bitmap bitmap;

    public RouteImageUpdater(NavigatorSession session, Bitmap bitmap)
    {
        this.session = session;
        this.bitmap = bitmap;
    }

    @Override
    public void run()
    {
        NavigatorSession owner = session;
        Screen screen = owner.getTopScreen();
        if (screen != null && owner.routingScreen != null && screen.equals(owner.routingScreen))
        {
            RoutingScreen routingScreen = owner.routingScreen;
            routingScreen.junctionBitmap = bitmap;
            routingScreen.postRefresh();
        }
    }
}
