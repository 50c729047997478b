package com.altevo.navigator.map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.navigation.NavigationStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Guidance: once navigation runs, the GPS fixes of the location service reach the routing engine. */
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
}
