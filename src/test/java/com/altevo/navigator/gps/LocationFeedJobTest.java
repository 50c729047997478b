package com.altevo.navigator.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.altevo.navigator.Core;
import com.altevo.navigator.LibraryHelper;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.GpsLocationTracker;

/** Start stage SERVICES_START: after the engines, the loggers join the location source to the routing engine. */
@RunWith(RobolectricTestRunner.class)
public class LocationFeedJobTest {

    /** Ends the location sources an earlier test's app left running, so the next app starts its own. */
    public static void stopSources() {
        if (GpsLocationTracker.instance != null) GpsLocationTracker.instance.enabled = false;
        if (GPS2.instance != null) GPS2.instance.running = false;
        GpsLocationTracker.instance = null;
        GPS2.instance = null;
    }

    @Test
    public void aGpsFixMovesTheRoutingPosition() throws Exception {
        stopSources();
        NavigatorApplication app = (NavigatorApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        LibraryHelper.loadLibrary();
        String dir = app.getFilesDir().getAbsolutePath();
        app.getAppDataStore().setRootDirectory(app.getFilesDir());
        assertTrue(Core.initialize(app.getPackageName(), dir, dir, "", 160, false, false, false, ""));
        app.initEngines();
        app.initLoggers();
        try {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(50.0);
            fix.setLongitude(14.5);
            fix.setSpeed(10f);
            fix.setTime(System.currentTimeMillis());
            LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            shadowOf(lm).simulateLocation(fix);

            RtgNav rtg = RtgNav.getInstance();
            for (int i = 0; i < 300 && rtg.lastX != 52200000; i++) {
                Thread.sleep(100);
            }
            assertEquals(52200000, rtg.lastX);   // 14.5 degrees in milliseconds of arc
            assertEquals(180000000, rtg.lastY);
            assertEquals(36, rtg.lastSpeed);      // km/h
        } finally {
            stopSources();
            app.routingEngine.deleteAllRoutingPoints();   // the set the engines' start restored
        }
    }

    /** GPS2 hands the compass heading to routing as valid only while the compass setting is on */
    @Test
    public void theCompassSettingMakesTheHeadingValid() {
        NavigatorApplication app = (NavigatorApplication) RuntimeEnvironment.getApplication();
        LibraryHelper.loadLibrary();
        String dir = app.getFilesDir().getAbsolutePath();
        app.getAppDataStore().setRootDirectory(app.getFilesDir());
        String key = app.getString(R.string.cfg_map_compass_sensor);
        app.prefs.edit().putBoolean(key, true).commit();
        assertTrue(Core.initialize(app.getPackageName(), dir, dir, "", 160, false, false, false, ""));
        app.initEngines();
        try {
            assertTrue(Compass.enabled);
            app.prefs.edit().putBoolean(key, false).commit();
            assertFalse(Compass.enabled);
        } finally {
            app.routingEngine.deleteAllRoutingPoints();
        }
    }
}
