/*
 * Hands a lane bitmap and its pixel array to the routing screen and requests a refresh. Both
 * values are stored together, and only when the routing screen exists and is the session's top
 * screen; otherwise both are dropped.
 */
package com.altevo.navigator.auto;

import android.graphics.Bitmap;

import androidx.car.app.Screen;

public final class RouteBitmapUpdater implements Runnable
{
    public final NavigatorSession session;
    public final Bitmap bitmap;
    public final int[] pixels;

    public RouteBitmapUpdater(NavigatorSession session, Bitmap bitmap, int[] pixels)
    {
        this.session = session;
        this.bitmap = bitmap;
        this.pixels = pixels;
    }

    @Override
    public void run()
    {
        NavigatorSession owner = session;
        Screen screen = owner.getTopScreen();
        if (screen != null && owner.routingScreen != null && screen.equals(owner.routingScreen))
        {
            RoutingScreen routingScreen = owner.routingScreen;
            routingScreen.lanesBitmap = bitmap;
            routingScreen.lanes = pixels;
            routingScreen.postRefresh();
        }
    }
}
