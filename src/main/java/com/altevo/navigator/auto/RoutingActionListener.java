/*
 * Acts on a target screen according to an action code. Codes 0 to 6 treat the target as a
 * RoutingScreen: pop to root, stop navigation (1 and 4 do the same), close the screen, cycle the
 * map mode on a new thread, zoom out, zoom in. Any other code treats the target as a
 * RoutePreviewScreen and starts navigation on its highlighted route. A target of the wrong type
 * makes the cast throw ClassCastException.
 */
package com.altevo.navigator.auto;

import androidx.car.app.Screen;
import androidx.car.app.model.OnClickListener;

import com.altevo.navigator.auto.support.NavigationService;
import com.altevo.navigator.utils.RouteCalculator;

public final class RoutingActionListener implements OnClickListener
{
    public final int action;
    public final Screen target;

    public RoutingActionListener(Screen target, int action)
    {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick()
    {
        Screen screen;
        switch (action)
        {
            case 0:
                screen = target;
                ((RoutingScreen)screen).destinationReached = false;
                ((RoutingScreen)screen).executable.execute("ACTION_POP_TO_ROOT");
                break;
            case 1:
                ((RoutingScreen)target).executable.execute("ACTION_STOP_NAVIGATION");
                break;
            case 2:
                screen = target;
                ((RoutingScreen)screen).destinationReached = false;
                ((RoutingScreen)screen).getScreenManager().remove(screen);
                break;
            case 3:
                screen = target;
                // Map-mode cycling runs on its own thread; MapModeRunnable then refreshes the
                // screen itself through postRefresh.
                new Thread(new MapModeRunnable((RoutingScreen)screen, 0)).start();
                break;
            case 4:
                ((RoutingScreen)target).executable.execute("ACTION_STOP_NAVIGATION");
                break;
            case 5:
                ((RoutingScreen)target).executable.execute("ACTION_ZOOM_OUT");
                break;
            case 6:
                ((RoutingScreen)target).executable.execute("ACTION_ZOOM_IN");
                break;
            default:
                // When a route is chosen, routeReady is reset to null and the highlighted index is
                // read before the screen is removed.
                screen = target;
                ((RoutePreviewScreen)screen).routeReady = null;
                int routeIndex = ((RoutePreviewScreen)screen).routeIndex;
                NavigatorSession.log.logInfo("RoutePreviewScreen: route selected");
                // The navigation service is reached through the car app service's static instance.
                // Navigation is flagged as requested and the listener is told navigation stopped
                // before the chosen route is set; only then is the preview removed.
                NavigationService navigationService = NavigatorCarAppService.instance.session.navigationService;
                navigationService.navigationRequested = true;
                navigationService.listener.onNavigationStopped();
                RouteCalculator.setChosenRoute(navigationService.carContext, routeIndex);
                ((RoutePreviewScreen)screen).getScreenManager().remove(screen);
                break;
        }
    }
}
