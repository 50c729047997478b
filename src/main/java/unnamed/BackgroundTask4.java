/*
 * Runs one of three background jobs on its own thread, chosen by kind, which each constructor
 * fixes together with the payload fields first and second. Kind 0 moves the app's data root to a
 * new directory and restarts initialization. Kind 1 passes a string and a file name to
 * Otis.dumpServerData. Kind 2 computes routes from the GPS source and reports the outcome to the
 * car navigation service through client listeners. The payload fields are typed Object and cast
 * back in run, so each kind depends on its constructor's field order.
 */
package unnamed;

import com.altevo.navigator.utils.RouteCalculator;

import com.altevo.navigator.navigation.NavigationStatus;
import android.content.Context;

import com.altevo.navigator.RtgNav;
import com.altevo.navigator.auto.support.NavigationService;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.otis.Otis;
import com.altevo.navigator.vehiclesmanager.VehiclesProfile;

import java.io.File;

public final class BackgroundTask4 extends Thread {
    public final byte kind;
    public final Object first;
    public final Object second;

    public BackgroundTask4(String data, String fileName) {
        super("MF Otis::dumpServerData");
        this.kind = 1;
        this.first = data;
        this.second = fileName;
    }

    public BackgroundTask4(Context context, RoleDelegate roleDelegate) {
        super();
        this.kind = 2;
        this.first = context;
        this.second = roleDelegate;
    }

    /**
     * Unlike the other constructors, this one stores the path in first and the activity in second,
     * which is the layout case 0 casts back.
     */
    public BackgroundTask4(MapActivity mapActivity, String path) {
        super("MF MapActivity::onActivityResult SETTINGS_ACTIVITY_REQUEST_CODE 2");
        this.kind = 0;
        this.second = mapActivity;
        this.first = path;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                MapActivity mapActivity = (MapActivity) this.second;
                try {
                    File oldLocation = mapActivity.getNavigatorApp().getAppDataStore().rootDir;
                    File newLocation = new File((String) this.first);
                    // move the data, switch the storage over and drop the old location
                    mapActivity.getNavigatorApp().moveAppData(newLocation, mapActivity);
                    mapActivity.getNavigatorApp().getAppDataStore().setRootDirectory(newLocation);
                    mapActivity.getNavigatorApp().startInitialization();
                    mapActivity.getNavigatorApp().getAppDataStore();
                    NavigatorStorage.deleteRecursively(oldLocation);
                } catch (Exception e) {
                    FileLogger.LOGGER.logException(e);
                    mapActivity.report(8);
                    mapActivity.getNavigatorApp().startInitialization();
                }
                return;
            case 1:
                Otis.dumpServerData((String) this.first, (String) this.second);
                return;
            default:
                Context context = (Context) this.first;
                RoleDelegate roleDelegate = (RoleDelegate) this.second;
                boolean uturn = VehiclesProfile.getInstance().isUturn();
                RouteCalculator.calculating = true;
                int[] routes;
                // With a context the search may return several alternatives. Without one, a single
                // route is wrapped in a one-element array, so the check below treats both paths
                // alike.
                if (context != null) {
                    routes = RtgNav.getInstance().findRoutes(com.altevo.navigator.navigation.NavigationStatus.Status.Source.EGps, uturn);
                } else {
                    routes = new int[]{RtgNav.getInstance().findRoute(com.altevo.navigator.navigation.NavigationStatus.Status.Source.EGps, false, uturn)};
                }
                RouteCalculator.calculating = false;
                // A route counts as found only when the array is non-empty and its first id is
                // positive; for example, both {0} and {} take the reset branch.
                if (routes.length > 0 && routes[0] > 0) {
                    NavigationStatus.status = NavigationStatus.Status.ENavigating;
                    RouteCalculator.showRouteChoices(context, routes);
                    // The service is reached through the delegate's event callback, cast to
                    // DispatchAdapter2, whose target must be a NavigatorSession.
                    NavigationService navigationService = ((com.altevo.navigator.auto.NavigatorSession) ((DispatchAdapter2) roleDelegate.eventCallback).getTarget()).navigationService;
                    NavigationConsumer navigationConsumer = new NavigationConsumer((byte) 7);
                    int none = NavigationService.NONE;
                    // On success the listener first gets consumer 7, then started is cleared, then
                    // the listener gets consumer 8, in that order.
                    navigationService.withClientListener(navigationConsumer);
                    ((com.altevo.navigator.auto.NavigatorSession) ((DispatchAdapter2) roleDelegate.eventCallback).getTarget()).navigationService.started = false;
                    ((com.altevo.navigator.auto.NavigatorSession) ((DispatchAdapter2) roleDelegate.eventCallback).getTarget()).navigationService.withClientListener(new NavigationConsumer((byte) 8));
                } else {
                    NavigationStatus.reset();
                    ((com.altevo.navigator.auto.NavigatorSession) ((DispatchAdapter2) roleDelegate.eventCallback).getTarget()).navigationService.withClientListener(new NavigationConsumer((byte) 4));
                }
                return;
        }
    }
}
