package com.altevo.navigator.auto;

import androidx.car.app.CarToast;
import androidx.car.app.Screen;

/**
 * Posted routing callbacks. Mode 0 marks recompute started; any other mode marks it finished.
 */
public final class RecomputeRunnable implements Runnable
{
    public final int mode;
    public final NavigatorSession$3 session;

    public RecomputeRunnable(NavigatorSession$3 session, int param)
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
            NavigatorSession owner = session.outer;
            Screen screen = owner.getTopScreen();
            // Applied only while the routing screen is on top; otherwise the update is dropped.
            if (screen != null && owner.routingScreen != null && screen.equals(owner.routingScreen))
            {
                RoutingScreen routingScreen = owner.routingScreen;
                NavigatorSession.log.logInfo("RoutingScreen::recomputingStarted");
                // Old route info is discarded so stale figures are not shown during the recompute.
                routingScreen.routeInfoValid = false;
                CarToast.makeText(routingScreen.getCarContext(), routingScreen.getCarContext().getString(2132017367), CarToast.LENGTH_SHORT).show();
                routingScreen.routeInfo = null;
                routingScreen.recomputing = true;
                routingScreen.postRefresh();
            }
            break;
        default:
            owner = session.outer;
            screen = owner.getTopScreen();
            if (screen != null && owner.routingScreen != null && screen.equals(owner.routingScreen))
            {
                RoutingScreen routingScreen = owner.routingScreen;
                NavigatorSession.log.logInfo("RoutingScreen::recomputingFinished");
                routingScreen.recomputing = false;
                routingScreen.postRefresh();
            }
            break;
        }
    }
}
