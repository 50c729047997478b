package com.altevo.navigator.map;

import static org.junit.Assert.assertEquals;

import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.altevo.navigator.NavigatorApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import unnamed.GpsLocationTracker;
import unnamed.NavModeManager;

/** The map view under the user's finger: a drag leaves GPS follow and shows the zoom bar, the bar zooms the engine's view, the mode button cycles follow north-up / follow rotating. */
@RunWith(RobolectricTestRunner.class)
public class MapViewJobTest {

    private static void drag(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 300, 0));
        for (int i = 1; i <= 5; i++)
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 200 + i * 20, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 300, 300, 0));
        ShadowLooper.idleMainLooper();
    }

    private static void tapModeButton(MapFragment map, int expected) throws Exception {
        MapToolbarJobTest.touch(map.mapModeButton, MotionEvent.ACTION_DOWN, 1, 1);
        MapToolbarJobTest.touch(map.mapModeButton, MotionEvent.ACTION_UP, 1, 1);
        // the mode switch runs on its own thread
        for (int i = 0; i < 100 && NavModeManager.getInstance().mode != expected; i++) Thread.sleep(20);
        ShadowLooper.idleMainLooper();
        assertEquals(expected, NavModeManager.getInstance().mode);
    }

    @Test
    public void dragZoomBarAndModeButtonDriveTheMap() throws Exception {
        MapActivity activity = MapScreen.open();
        MapFragment map = activity.getMapFragment();
        NavModeManager.getInstance().applyMode(4);
        drag(map.mapView);
        assertEquals(5, NavModeManager.getInstance().mode);          // follow GPS left for the free map
        assertEquals(View.VISIBLE, map.zoomBar.getVisibility());

        map.zoomBar.setProgress(map.zoomBar.getMax() / 4);
        int[] view = new int[7];
        NavigatorApplication.instance.mapInstance.getView(view);
        assertEquals(MapViewCache.getZoom(), view[4]);
        assertEquals(1671850, view[4]);

        // with a GPS fix the button follows it again: north up, then rotating with the heading
        GpsLocationTracker gps = GpsLocationTracker.getInstance(activity);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(50.0);
        fix.setLongitude(14.5);
        fix.setTime(System.currentTimeMillis());
        Shadows.shadowOf(gps.locationManager).simulateLocation(fix);
        for (int i = 0; i < 100 && gps.getLastLocation() == null; i++) Thread.sleep(50);
        tapModeButton(map, 4);
        tapModeButton(map, 6);
        drag(map.mapView);
        assertEquals(7, NavModeManager.getInstance().mode);
    }
}
