package com.altevo.navigator.map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.gps.LocationFeedJobTest;
import com.altevo.navigator.navigation.NavigationStatus;
import com.altevo.navigator.utils.RouteCalculator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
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
        // 560 m north of the first fix; the panel's first values are the distance and the time to the destination (types 12, 9)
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
            String distance = before, shown = "";
            for (int t = 0; t < 300 && distance.equals(before); t++) {
                Thread.sleep(100);
                distance = RtgNav.navigationInfoText(0, 3).replace("&un", " ");
            }
            assertNotEquals("fix " + i, before, distance);
            String engine = distance + " / " + RtgNav.navigationInfoText(6, 3);
            for (int t = 0; t < 100 && !shown.equals(engine); t++) {
                Thread.sleep(100);
                synchronized (panel.lock) {
                    InfoPanelItem toGo = panel.panels.get(0), time = panel.panels.get(1);
                    shown = toGo.value + " " + toGo.unit + " / " + time.value + time.unit;
                }
            }
            assertEquals("fix " + i, engine, shown);
            before = distance;
        }
        LocationFeedJobTest.stopSources();
    }

    @Test
    public void thePositionPanelShowsTheCoordinateFormatSetting() throws Exception {
        LocationFeedJobTest.stopSources();
        MapActivity activity = MapScreen.open();
        InfoPanel panel = activity.getMapFragment().infoPanel.infopanel;
        // a tap on the first panel offers the types; the position follows the setting, the fixed forms stay beside it
        InfoPanel.openSetupPanel(panel, 0);
        AlertDialog types = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = types.getListView();
        assertEquals("Position (coordinate format)", list.getAdapter().getItem(4).toString());
        // the list's last row, None, has no icon
        assertEquals("None", ((TextView) list.getAdapter().getView(25, null, list)).getText().toString());
        list.performItemClick(list.getAdapter().getView(4, null, list), 4, 4);
        RtgNav.getInstance().setPoint(1, 52200000, "Station", false, 180018000, -1);
        activity.handleMenuItem(R.id.start_navigation);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(50.08712);
        fix.setLongitude(14.42111);
        fix.setTime(System.currentTimeMillis());
        Shadows.shadowOf((LocationManager) activity.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // the stored choices 0, 1, 2 of Settings -> Localisation -> Coordinate format
        String[] shown = {"N 50°05'13.6\nE 14°25'16.0", "N 50°05.227\nE 14°25.267", "50.08712, 14.42111"};
        for (int format = 0; format < 3; format++) {
            NavigatorApplication.instance.prefs.edit().putString(activity.getString(R.string.cfg_mpv_coord_type), "" + format).commit();
            String value = "";
            for (int t = 0; t < 300 && !value.equals(shown[format]); t++) {
                Thread.sleep(100);
                synchronized (panel.lock) {
                    value = panel.panels.get(0).value;
                }
            }
            assertEquals("format " + format, shown[format], value);
        }
        LocationFeedJobTest.stopSources();
    }

    @Test
    public void theInfoPanelDrawsAndTakesATapWhileChoosingAmongNoRoutes() {
        MapActivity activity = MapScreen.open();
        InfoPanel panel = activity.getMapFragment().infoPanel.infopanel;
        RouteCalculator.routes = null;
        Map.getInstance().mode = Map.Mode.CHOOSE_ROUTE;
        try {
            panel.draw(new Canvas(Bitmap.createBitmap(panel.getWidth(), panel.getHeight(), Bitmap.Config.ARGB_8888)));
            assertTrue(panel.onTouch(panel, MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 5, 0)));
        } finally {
            Map.getInstance().mode = Map.Mode.NORMAL;
        }
    }
}
