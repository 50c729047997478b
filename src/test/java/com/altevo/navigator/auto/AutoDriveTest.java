package com.altevo.navigator.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.location.Location;
import android.location.LocationManager;

import androidx.car.app.OnDoneCallback;
import androidx.car.app.navigation.NavigationManagerCallback;
import androidx.car.app.navigation.model.NavigationTemplate;
import androidx.car.app.navigation.model.RoutePreviewNavigationTemplate;
import androidx.car.app.testing.TestAppManager;
import androidx.car.app.testing.navigation.TestNavigationManager;

import com.altevo.navigator.RtgNav;
import com.altevo.navigator.navigation.NavigationStatus;
import com.altevo.navigator.navigation.SimulateRoute;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** J29: the host's auto drive simulates guidance only while guidance runs; it drives the route picked in the car, and the guidance
 * screen's stop ends both, and the host's navigation with them. */
@RunWith(RobolectricTestRunner.class)
public class AutoDriveTest {

    private static String lastToast(CarHost host) {
        java.util.List<CharSequence> toasts = host.carContext.getCarService(TestAppManager.class).getToastsShown();
        return toasts.get(toasts.size() - 1).toString();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            CarHost.idleFor(100);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void autoDriveDrivesThePickedRouteOnlyInGuidance() throws Exception {
        CarHost host = new CarHost();
        NavigationManagerCallback car = host.carContext.getCarService(TestNavigationManager.class).getNavigationManagerCallback();
        car.onAutoDriveEnabled();
        assertFalse(SimulateRoute.getInstance().isRunning());
        assertEquals("For Google guys: start simulation in navigation mode, thx", lastToast(host));

        // the car's position (the GPS provider's last fix) and a place 0.009 degree north of it, picked as the search does
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(50.071);
        fix.setLongitude(14.42);
        fix.setTime(System.currentTimeMillis());
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(fix);
        RtgNav rtg = RtgNav.getInstance();
        await(() -> rtg.lastY != Integer.MAX_VALUE);
        int startY = rtg.lastY;
        startGuidance(host);

        car.onAutoDriveEnabled();
        assertEquals("Success! Auto drive enabled", lastToast(host));
        // the simulation drives the picked route north, and guidance follows it: the distance left falls
        await(() -> rtg.lastY > startY + 1000);
        assertTrue(SimulateRoute.getInstance().isRunning());
        RoutingScreen routing = host.session.routingScreen;
        await(() -> routing.destinationEstimate != null);
        double left = routing.destinationEstimate.getRemainingDistance().getDisplayDistance();
        await(() -> routing.destinationEstimate.getRemainingDistance().getDisplayDistance() < left);

        // the guidance screen's stop ends the simulation and the guidance: the car shows its main screen
        ((NavigationTemplate) routing.onGetTemplate()).getActionStrip().getActions().get(0).getOnClickDelegate().sendClick(new OnDoneCallback() {});
        await(() -> SimulateRoute.getInstance().runnable.finished && !NavigationStatus.isNavigating(false));
        CarHost.idle();
        assertEquals(host.session.mainScreen, host.screens().getTop());
        // as after the plain stop, the host is told navigation ended and the foreground service drops its notification
        TestNavigationManager manager = host.carContext.getCarService(TestNavigationManager.class);
        assertEquals(1, manager.getNavigationEndedCount());
        assertTrue(Shadows.shadowOf(host.service).isForegroundStopped());

        // a later guidance starts on the host again, from the car's next fix (the simulation's end cleared the engine's position)
        fix.setLatitude(50.072);
        fix.setTime(System.currentTimeMillis());
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(fix);
        await(() -> Math.abs(rtg.lastY - (startY + 3600)) <= 1);
        startGuidance(host);
        assertEquals(2, manager.getNavigationStartedCount());
        assertFalse(Shadows.shadowOf(host.service).isForegroundStopped());
    }

    /** Picks the place 0.009 degree north of the car, calculates, clicks Navigate in the preview; the service starts as the host starts it */
    private static void startGuidance(CarHost host) throws InterruptedException {
        host.session.navigationService.setNavigationDestination(180288000, 51912000, "Place");
        host.session.execute("ACTION_CALCULATE");
        RoutePreviewScreen preview = host.session.routePreviewScreen;
        await(() -> !((RoutePreviewNavigationTemplate) preview.onGetTemplate()).isLoading());
        ((RoutePreviewNavigationTemplate) preview.onGetTemplate()).getNavigateAction().getOnClickDelegate().sendClick(new OnDoneCallback() {});
        CarHost.idle();
        host.service.onStartCommand(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(), 0, 1);
        assertTrue(NavigationStatus.isNavigating(false));
    }
}
