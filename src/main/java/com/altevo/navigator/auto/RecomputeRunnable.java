/*
 * Reports the start (mode 0) or end (any other mode) of a route recomputation to the routing
 * screen. Each path acts only when the session's routing screen exists and is the top screen. So a
 * recompute while another screen is shown changes no state and shows no toast.
 */
package com.altevo.navigator.auto;

import androidx.car.app.CarToast;
import androidx.car.app.Screen;

public final class RecomputeRunnable implements Runnable
{
    public final int mode;
    public final NavigatorSession session;

    public RecomputeRunnable(NavigatorSession session, int param)
    {
        this.mode = param;
        this.session = session;
    }

    @Override
    public void run()
    {
        switch (mode)
        {
        case 0:
            NavigatorSession owner = session;
            Screen screen = owner.getTopScreen();
            if (screen != null && owner.routingScreen != null && screen.equals(owner.routingScreen))
            {
                RoutingScreen routingScreen = owner.routingScreen;
                NavigatorSession.log.logInfo("RoutingScreen::recomputingStarted");
                // The start path shows a short toast, drops the stale destination estimate and
                // sets recalculating before asking for a refresh.
                CarToast.makeText(routingScreen.getCarContext(), routingScreen.getCarContext().getString(2132017367), CarToast.LENGTH_SHORT).show();
                routingScreen.destinationEstimate = null;
                routingScreen.recalculating = true;
                routingScreen.postRefresh();
            }
            break;
        default:
            owner = session;
            screen = owner.getTopScreen();
            if (screen != null && owner.routingScreen != null && screen.equals(owner.routingScreen))
            {
                RoutingScreen routingScreen = owner.routingScreen;
                NavigatorSession.log.logInfo("RoutingScreen::recomputingFinished");
                // The finish path only clears the flag, so the estimate stays null until other
                // code sets it again.
                routingScreen.recalculating = false;
                routingScreen.postRefresh();
            }
            break;
        }
    }
}
