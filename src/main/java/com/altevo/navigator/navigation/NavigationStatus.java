/*
 * Keeps the navigation state and the position source as process-wide static fields that any code
 * can read or change without an instance.
 */
package com.altevo.navigator.navigation;

public class NavigationStatus {

    public enum Status {
        EIdle,  // not yet started or already finished
        EWaitingForCurrentPosition,  // waiting for current position
        EComputingRoute,  // computing route
        EChoosingRoute,  // after route calculation, choosing route
        ENavigating,  // navigation running
        ;
        public enum Source {
            ENone,
            EGps,
            EReplay,
            ESimulation

            ;
        }
    }

    public static Status status = Status.EIdle;
    public static Status.Source source = Status.Source.ENone;

    public static int routeIndex = -1;

    /**
     * Returns status and source to idle and none; routeIndex is left unchanged.
     */
    public static void reset() {
        NavigationStatus.status = NavigationStatus.Status.EIdle;
        NavigationStatus.source = NavigationStatus.Status.Source.ENone;
    }

    /**
     * Always true while ENavigating. With includePlanning it is also true while waiting for a
     * position or choosing a route, but never while computing a route.
     */
    public static boolean isNavigating(boolean includePlanning) {
        return status == Status.ENavigating ||
                includePlanning && (status == Status.EWaitingForCurrentPosition || status == Status.EChoosingRoute);
    }


}
