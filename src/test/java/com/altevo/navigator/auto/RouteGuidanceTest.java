package com.altevo.navigator.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import androidx.car.app.OnDoneCallback;
import androidx.car.app.model.Distance;
import androidx.car.app.model.Row;
import androidx.car.app.model.SearchCallbackDelegate;
import androidx.car.app.model.SearchTemplate;
import androidx.car.app.navigation.model.Maneuver;
import androidx.car.app.navigation.model.NavigationTemplate;
import androidx.car.app.navigation.model.PlaceListNavigationTemplate;
import androidx.car.app.navigation.model.RoutePreviewNavigationTemplate;
import androidx.car.app.navigation.model.RoutingInfo;
import androidx.car.app.testing.navigation.TestNavigationManager;

import com.altevo.navigator.RtgNav;
import com.altevo.navigator.map.MapModeManager;
import com.altevo.navigator.navigation.NavigationStatus;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * J23, J24: a searched place picked from the main screen's search gets its route from the engine (from the
 * car's position); the preview lists it and its navigate action picks it and opens the guidance screen.
 * J25, J28: the engine answers the pick as the chosen route, guidance starts and the host is told; the
 * guidance screen's stop action ends it and the car shows its main screen again.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteGuidanceTest {
    private static final OnDoneCallback DONE = new OnDoneCallback() {};

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            // the car clock moves with the wait (the preview shows the routes 2 s after they are found)
            CarHost.idleFor(100);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void pickedPlaceGetsItsRouteAndNavigateOpensGuidance() throws Exception {
        CarHost host = new CarHost();
        // the car's position as Android hands it on, the GPS provider's last fix (which the app's GPS thread reads):
        // 0.009 degree south of the place searched; the thread passes it on to the engine
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(50.071);
        fix.setLongitude(14.42);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(fix);
        await(() -> RtgNav.getInstance().lastY != Integer.MAX_VALUE);
        ((PlaceListNavigationTemplate) host.session.mainScreen.onGetTemplate()).getActionStrip().getActions().get(1)
                .getOnClickDelegate().sendClick(DONE);
        SearchScreen search = (SearchScreen) host.screens().getTop();
        SearchCallbackDelegate typed = ((SearchTemplate) search.onGetTemplate()).getSearchCallbackDelegate();
        typed.sendSearchSubmitted("50.08 14.42", DONE);
        await(() -> !((SearchTemplate) search.onGetTemplate()).isLoading());
        ((Row) ((SearchTemplate) search.onGetTemplate()).getItemList().getItems().get(0)).getOnClickDelegate().sendClick(DONE);

        RoutePreviewScreen preview = host.session.routePreviewScreen;
        await(() -> !((RoutePreviewNavigationTemplate) preview.onGetTemplate()).isLoading());
        RoutePreviewNavigationTemplate routes = (RoutePreviewNavigationTemplate) preview.onGetTemplate();
        assertEquals(1, routes.getItemList().getItems().size());
        // only a route was found, guidance has not started: the map still follows the car
        assertEquals(MapModeManager.Mode.MODE_CENTER, MapModeManager.getInstance().mode);
        routes.getNavigateAction().getOnClickDelegate().sendClick(DONE);
        RoutingScreen routing = host.session.routingScreen;
        assertSame(routing, host.screens().getTop());
        assertTrue(((RoutingInfo) ((NavigationTemplate) routing.onGetTemplate()).getNavigationInfo()).isLoading());
        // the route is picked in the engine and the map follows the car on it
        assertEquals(MapModeManager.Mode.MODE_NAV_DRIVER_VIEW, MapModeManager.getInstance().mode);

        // the navigation service is started (Android hands the start to it) and tells the host
        CarHost.idle();
        Intent start = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(start);
        assertTrue(NavigationStatus.isNavigating(false));
        host.service.onStartCommand(start, 0, 1);
        TestNavigationManager navigation = host.carContext.getCarService(TestNavigationManager.class);
        assertEquals(1, navigation.getNavigationStartedCount());
        // at the car's position, 1001 m before the place: the distance left in kilometres
        await(() -> ((NavigationTemplate) routing.onGetTemplate()).getDestinationTravelEstimate() != null
                && Distance.create(1.0, Distance.UNIT_KILOMETERS).equals(
                        ((NavigationTemplate) routing.onGetTemplate()).getDestinationTravelEstimate().getRemainingDistance()));
        // the next fix on the way, 779 m before the place: the car shows its step, the manoeuvre there and its name
        fix.setLatitude(50.073);
        fix.setTime(System.currentTimeMillis());
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(fix);
        await(() -> ((NavigationTemplate) routing.onGetTemplate()).getNavigationInfo() instanceof RoutingInfo
                && Distance.create(779, Distance.UNIT_METERS).equals(
                        ((RoutingInfo) ((NavigationTemplate) routing.onGetTemplate()).getNavigationInfo()).getCurrentDistance()));
        RoutingInfo step = (RoutingInfo) ((NavigationTemplate) routing.onGetTemplate()).getNavigationInfo();
        assertEquals(Maneuver.TYPE_DESTINATION, step.getCurrentStep().getManeuver().getType());
        assertEquals("50.08, 14.42", step.getCurrentStep().getRoad().toString());
        ((NavigationTemplate) routing.onGetTemplate()).getActionStrip().getActions().get(0).getOnClickDelegate().sendClick(DONE);
        CarHost.idle();
        assertEquals(1, navigation.getNavigationEndedCount());
        assertFalse(NavigationStatus.isNavigating(false));
        // the car is back on its main screen
        assertSame(host.session.mainScreen, host.screens().getTop());
    }
}
