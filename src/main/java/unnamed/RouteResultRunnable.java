package unnamed;

import android.app.Activity;

import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.navigation.NavigationStatus;
import com.altevo.navigator.navigation.RouteColors;
import com.altevo.navigator.utils.CommonDlgs;
import com.altevo.navigator.utils.RouteCalculator;

/**
 * Result of a route search of BackgroundTask2 (mode 1), run on the UI thread of its activity:
 * shows the route choices or picks the single route, or reports that none was found.
 */
public final class RouteResultRunnable implements Runnable
{
    public final BackgroundTask2 task;
    public final int[]           routeIds;

    public RouteResultRunnable(BackgroundTask2 task, int[] routeIds)
    {
        this.task     = task;
        this.routeIds = routeIds;
    }

    @Override
    public void run()
    {
        Activity                           activity = (Activity) task.extra;
        RouteCalculator.OnFinishedListener listener = (RouteCalculator.OnFinishedListener) task.ctx;

        // A first id of zero or less means no route was found or the search failed.
        if (routeIds.length > 0 && routeIds[0] > 0)
        {
            RouteCalculator.finishedListener = listener;
            if (routeIds.length > 1)
            {
                RouteCalculator.showRouteChoices(activity, routeIds);
                return;
            }
            // getRouteInfo returns time at index 0 and length at index 1.
            int[] info = RtgNav.getInstance().getRouteInfo(routeIds[0], false);
            RouteCalculator.RouteInfo route = new RouteCalculator.RouteInfo();
            route.routeId = routeIds[0];
            route.time    = info[0];
            route.length  = info[1];
            route.color   = RouteColors.getColor(activity, 0);
            RouteCalculator.routes = new RouteCalculator.RouteInfo[] { route };
            MapActivity.fragmentsManager.showScreen("MAP");
            RouteCalculator.routesActive = true;
            RouteCalculator.setChosenRoute(activity, 0);
        }
        else
        {
            NavigationStatus.reset();
            CommonDlgs.buildErrorDialog(activity, R.string.route_none).show();
            listener.onNoRoute();
        }
    }
}
