/*
 * Finds routes through RtgNav on a background thread, stores them as RouteInfo entries in shared
 * static fields, and reports the result to an OnFinishedListener. calculateRoute and
 * calculateGpsRoute set calculating around the search. With several alternatives they hand the ids
 * to showRouteChoices, which switches the map to choose-route mode and highlights each one.
 * calculateRoute selects a lone route at once. setChosenRoute, called directly or through
 * setNoRouteChosen, reads the static routes array, tells RtgNav which route was picked and which
 * remain, restores normal map mode and reports to finishedListener. A successful new search
 * replaces the routes and listener of the previous one.
 */
package com.altevo.navigator.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.car.app.CarContext;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.map.Map;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.map.MapFragment;
import com.altevo.navigator.map.MapModeManager;
import com.altevo.navigator.navigation.NavigationStatus;
import com.altevo.navigator.navigation.RouteColors;
import com.altevo.navigator.vehiclesmanager.VehiclesProfile;
import com.altevo.utils.log.LogCore;

public class RouteCalculator {
    /**
     * Entries of the latest search, in the order RtgNav returned the ids; setChosenRoute takes an
     * index into this array, while RtgNav works with the routeId values.
     */
    public static RouteInfo[] routes;
    /**
     * Set once routes are prepared; while true, setChosenRoute hands RtgNav the chosen route's
     * colour, otherwise an empty colour string.
     */
    public static boolean routesActive;
    /**
     * Listener of the last successful search; setChosenRoute reports to it, so it has to be set
     * before a route is chosen.
     */
    public static OnFinishedListener finishedListener;
    /**
     * True only while an RtgNav search started by one of the calculate methods is running.
     */
    public static boolean calculating;

    /**
     * time and length are the first two values from RtgNav.getRouteInfo; color is the RouteColors
     * colour for the route's position in routes.
     */
    public static class RouteInfo {
        public int routeId;
        public int time;
        public int length;
        public int color;
    }

    /**
     * onRouteChosen receives the RtgNav route id, not the index in routes.
     */
    public interface OnFinishedListener {
        void onRouteChosen(int routeId);
        void onRoutesFound();
        void onNoRoute();
    }

    /**
     * Runs the search on a new thread and handles the outcome on the activity's UI thread, because
     * that step shows screens and dialogs.
     */
    public static void calculateRoute(Activity activity, NavigationStatus.Status.Source source, OnFinishedListener listener) {
        new Thread("MF RouteCalculator::calculateRoute") {
            @Override
            public void run() {
                int[] routeIds;
                // With an activity, all alternatives are requested through findRoutes; otherwise
                // findRoute's single id is wrapped in a one-element array, so later checks treat
                // both cases alike.
                boolean runningOnUiThread = (activity != null);
                boolean uturn = VehiclesProfile.getInstance().isUturn();

                calculating = true;
                if (runningOnUiThread)
                    routeIds = RtgNav.getInstance().findRoutes(source, uturn);
                else
                    routeIds = new int[] { RtgNav.getInstance().findRoute(source, false, uturn) };
                calculating = false;

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A search counts as failed when the array is empty or its first id is
                        // zero or negative; for example {0} takes the no-route branch.
                        if ((routeIds.length > 0) && (routeIds[0] > 0)) {
                            // route(s) found
                            finishedListener = listener;

                            // prepare routes arrays
                            if (routeIds.length > 1) {
                                // multiple routes
                                showRouteChoices(activity, routeIds);
                            } else {
                                // A single route skips the choice panel: its RouteInfo is built
                                // here and chosen at index 0.
                                final int[] info = RtgNav.getInstance().getRouteInfo(routeIds[0], false);
                                routes = new RouteInfo[1];
                                routes[0] = new RouteInfo();
                                routes[0].routeId = routeIds[0];
                                routes[0].time = info[0];
                                routes[0].length = info[1];
                                routes[0].color = RouteColors.getColor(activity, 0);

                                // The map screen is shown before setChosenRoute so the control
                                // panels refreshed at its end belong to the visible screen.
                                MapActivity.fragmentsManager.showScreen("MAP");

                                // Must be set before setChosenRoute, or the route's colour would
                                // not be passed to RtgNav.
                                routesActive = true;
                                setChosenRoute(activity, 0);
                            }
                        } else {
                            // no route found / internal route finding error
                            NavigationStatus.reset();
                            // Navigation status is reset before the error dialog, and the listener
                            // is told last.
                            CommonDlgs.buildErrorDialog(activity, R.string.route_none).show();
                            listener.onNoRoute();
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Searches from the GPS position and handles the outcome on the search thread itself; even a
     * single found route goes through showRouteChoices, so the user always passes the choice step.
     */
    public static void calculateGpsRoute(Context context, OnFinishedListener listener) {
        new Thread() {
            @Override
            public void run() {
                int[] routeIds;
                boolean runningOnUiThread = (context != null);
                boolean uturn = VehiclesProfile.getInstance().isUturn();

                calculating = true;
                if (runningOnUiThread)
                    routeIds = RtgNav.getInstance().findRoutes(NavigationStatus.Status.Source.EGps, uturn);
                else
                    routeIds = new int[] { RtgNav.getInstance().findRoute(NavigationStatus.Status.Source.EGps, false, uturn) };
                calculating = false;

                if ((routeIds.length > 0) && (routeIds[0] > 0)) {
                    // route(s) found
                    finishedListener = listener;
                    // The status is set before showRouteChoices and onRoutesFound so both already
                    // see the choosing state.
                    NavigationStatus.status = NavigationStatus.Status.EChoosingRoute;
                    showRouteChoices(context, routeIds);
                    listener.onRoutesFound();
                } else {
                    // no route found / internal route finding error
                    NavigationStatus.reset();
                    listener.onNoRoute();
                }
            }
        }.start();
    }

    /**
     * Fills routes from the given ids, puts the map into choose-route mode, refreshes the phone UI
     * if present and colours each alternative in RtgNav.
     */
    public static void showRouteChoices(Context context, int[] routeIds)
    {
        routesActive = true;

        // prepare data to be shown in route choices
        routes = new RouteInfo[routeIds.length];
        for (int i = 0; i < routes.length; i++) {
            // info[0] is stored as time and info[1] as length, the same mapping calculateRoute
            // uses.
            final int[] info = RtgNav.getInstance().getRouteInfo(routeIds[i], false);
            routes[i] = new RouteInfo();
            routes[i].routeId = routeIds[i];
            routes[i].time = info[0];
            routes[i].length = info[1];
            routes[i].color = RouteColors.getColor(context, i);
        }

        // show route selection panel
        Map.getInstance().setMapMode(Map.Mode.CHOOSE_ROUTE);

        // The UI panels are refreshed only when the map activity exists and no car session runs.
        if ((MapActivity.instance != null) && !(NavigatorApplication.app.autoRunning)) {
            // The control panels are refreshed before the map screen is shown and the fragments
            // refreshed.
            MapFragment mapFragment = (MapFragment) MapActivity.fragmentsManager.findFragment("MAP");
            if (mapFragment != null)
                mapFragment.updateControlPanels();

            MapActivity.fragmentsManager.showScreen("MAP");

            MapActivity.fragmentsManager.refresh();
        }

        // set colors to alternatives
        for (int i = 0; i < routes.length; i++) {
            // Colours are picked by the same index as RouteInfo.color; only the first alternative
            // gets true as the third argument.
            RtgNav.getInstance().highlightRoute(routes[i].routeId, RouteColors.getColorHex(context, i),
                    (i == 0) ? true : false);
        }

        // The pending route zoom is requested only when no car session runs.
        if (!NavigatorApplication.app.autoRunning)
            RtgNav.getInstance().pendingRouteZoom = true;
    }

    /**
     * Clears the choice by calling setChosenRoute with -1 on a new thread.
     */
    public static void setNoRouteChosen(final ContextWrapper contextWrapper) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                setChosenRoute(contextWrapper, -1);
            }
        }, "MF RouteCalculator::setNoRouteChoosed").start();
    }
    public static void setChosenRoute(Context context, int routeIndex) {
        // Rejects a missing array or an index past its end; any negative index passes and means no
        // route chosen.
        if ((routes == null) || (routeIndex >= routes.length)) {
            LogCore.defaultLogger.error("RouteCalculator.setChoosedRoute invalid route index - " + routeIndex + " (routes count - " + ((routes != null) ? routes.length : 0) + ")");
            return;
        }

        int chosenRouteId = (routeIndex >= 0) ? routes[routeIndex].routeId : -1;
        // With 3 routes and index 1, the chosen id is routes[1].routeId and activeRoutes holds the
        // ids at 0 and 2; with index -1 the chosen id is -1 and all 3 ids stay active.
        int activeRoutesCount = (routeIndex >= 0) ? (routes.length - 1) : routes.length;
        int[] activeRoutes = new int[activeRoutesCount];

        // form active routes - alternatives
        String colorHex = (routeIndex >= 0) ? RouteColors.getColorHex(context, routeIndex) : "";
        // k advances only when a route is kept, so activeRoutes is filled without gaps and exactly
        // to its length.
        for (int i = 0, k = 0; i < routes.length; i++) {
            if (i != routeIndex) {
                activeRoutes[k++] = routes[i].routeId;
            }
        }
        // pick routes in navigation module
        RtgNav.getInstance().routePicked(chosenRouteId, routesActive ? colorHex : "", activeRoutes);

        // The choice is over either way, so the map leaves choose-route mode before the view mode
        // is set.
        Map.getInstance().setMapMode(Map.Mode.NORMAL);

        // set map to driver view
        if (NavigationStatus.isNavigating(true)) {
            // During navigation a chosen route switches to driver view with a pending zoom, while
            // no choice centres the map and stops navigation.
            if (routeIndex >= 0) {
                // set zooming for chosen route
                MapModeManager.getInstance().setMode(MapModeManager.Mode.MODE_NAV_DRIVER_VIEW);
                RtgNav.getInstance().pendingZoom = true;
            } else
            {
                // set panning and stop navigation
                MapModeManager.getInstance().setMode(MapModeManager.Mode.MODE_CENTER);
                RtgNav.getInstance().stopNavigate();
            }
        } else {
            // Outside navigation only a chosen route changes the view mode; with no choice the
            // mode is left as it is.
            if (routeIndex >= 0) {
                // pending state - route choosed, navigation not yet started ...
                MapModeManager.getInstance().setMode(MapModeManager.Mode.MODE_CENTER_OFF);
            }
        }

        if (finishedListener != null) {
            if (routeIndex >= 0)
                finishedListener.onRouteChosen(routes[routeIndex].routeId);
            else {
                // With no route chosen, onNoRoute is not sent when the context is a CarContext.
                if (!(context instanceof CarContext)) {
                    finishedListener.onNoRoute();
                }
            }
        }

        // refresh menu
        if (MapActivity.instance != null) {
            // Refreshes the map fragment's panels so the menu reflects the new choice.
            MapFragment mapFragment = (MapFragment) MapActivity.fragmentsManager.findFragment("MAP");
            if (mapFragment != null)
                mapFragment.updateControlPanels();
        }
    }
}
