package com.altevo.navigator.map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.gps.LocationFeedJobTest;
import com.altevo.navigator.navigation.NavigationStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import unnamed.InfoPanelItem;

/** Guidance: once navigation runs, the GPS fixes of the location service reach the routing engine, and the map's info panel follows it. */
@RunWith(RobolectricTestRunner.class)
public class GuidanceJobTest {

    @Test
    public void gpsFixesReachTheEngineWhileNavigating() throws Exception {
        MapActivity activity = MapScreen.open();
        RtgNav rtg = RtgNav.getInstance();
        rtg.setPoint(1, 1650000, "Station", false, 5010000, -1);
        activity.handleMenuItem(R.id.start_navigation);
        ShadowLooper.idleMainLooper();
        assertTrue(NavigationStatus.isNavigating(true));

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(50.0);
        fix.setLongitude(14.5);
        fix.setTime(System.currentTimeMillis());
        Shadows.shadowOf((LocationManager) activity.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

        // the location service is polled every 200 ms; the engine's vehicle position is x, y in milliseconds of arc
        int[] position = new int[12];
        for (int i = 0; i < 300 && position[0] != 52200000; i++) {
            Thread.sleep(100);
            rtg.nextPositionOnRoute(0, NavigationStatus.routeIndex, position);
        }
        assertArrayEquals(new int[] {52200000, 180000000}, new int[] {position[0], position[1]});
    }

    @Test
    public void theInfoPanelShowsTheEnginesDistanceAfterTheRouteAndEachFix() throws Exception {
        // the sources of an earlier test would go on feeding its fix
        LocationFeedJobTest.stopSources();
        MapActivity activity = MapScreen.open();
        InfoPanel panel = activity.getMapFragment().infoPanel.infopanel;
        // 560 m north of the first fix; the panel's third value is the distance (type 1)
        RtgNav.getInstance().setPoint(1, 52200000, "Station", false, 180018000, -1);
        activity.handleMenuItem(R.id.start_navigation);
        ShadowLooper.idleMainLooper();
        String before = "";
        for (int i = 0; i < 3; i++) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(50.0 + i * 0.00084);
            fix.setLongitude(14.5);
            fix.setTime(System.currentTimeMillis());
            Shadows.shadowOf((LocationManager) activity.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
            // the first fix gets the route calculated, the others move the vehicle on it: the engine's distance, then the panel's
            String engine = before, shown = "";
            for (int t = 0; t < 300 && engine.equals(before); t++) {
                Thread.sleep(100);
                engine = RtgNav.navigationInfoText(1, 3).replace("&un", " ");
            }
            assertNotEquals("fix " + i, before, engine);
            for (int t = 0; t < 100 && !shown.equals(engine); t++) {
                Thread.sleep(100);
                synchronized (panel.lock) {
                    InfoPanelItem item = panel.panels.get(2);
                    shown = item.value + " " + item.unit;
                }
            }
            assertEquals("fix " + i, engine, shown);
            before = engine;
        }
        LocationFeedJobTest.stopSources();
    }
}
