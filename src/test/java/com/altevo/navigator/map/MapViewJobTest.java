package com.altevo.navigator.map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.gps.LocationFeedJobTest;
import com.altevo.navigator.navigation.NavigationStatus;
import com.altevo.navigator.navigation.SimulateRoute;
import com.altevo.navigator.utils.RouteCalculator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.GpsLocationTracker;
import unnamed.NavModeManager;
import unnamed.NightModeHelper;

/** The map view under the user's fingers: a drag leaves GPS follow and shows the zoom bar, a long press during guidance or when idle offers the actions and the map moves again after one or after back (while a route is planned it offers none, and the map moves once planning is stopped), the bar zooms the engine's view, two fingers show the ruler, the mode button cycles follow north-up / follow rotating; the info panel is a strip at the map's bottom that the size setting scales. */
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

    private static MotionEvent fingers(long t0, long t, int action, float... xy) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(t0, t, action, ids.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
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
        int lat = MapViewCache.getLatitude(), lon = MapViewCache.getLongitude();
        drag(map.mapView);
        assertEquals(5, NavModeManager.getInstance().mode);          // follow GPS left for the free map
        // the finger went east: the map follows it, so the centre now shows what lay west of it
        assertTrue(MapViewCache.getLongitude() < lon);
        assertEquals(lat, MapViewCache.getLatitude());
        assertEquals(View.VISIBLE, map.zoomBar.getVisibility());

        map.zoomBar.setProgress(map.zoomBar.getMax() / 4);
        int[] view = new int[7];
        NavigatorApplication.instance.mapInstance.getView(view);
        assertEquals(MapViewCache.getZoom(), view[4]);
        assertEquals(1671850, view[4]);
        // a pinch zooms about the fingers' centre: the map point under it stays
        int[] before = new int[2], after = new int[2];
        Map engine = NavigatorApplication.instance.mapInstance;
        engine.screenToMap(before, 100, 100);
        map.mapController.scaleAt(100, 0.5f, 100);
        engine.getView(view);
        engine.screenToMap(after, 100, 100);
        assertEquals(1671850 / 2, view[4]);
        assertArrayEquals(before, after);

        // two fingers spread: the ruler measures between them
        long t = SystemClock.uptimeMillis();
        View v = map.mapView;
        v.dispatchTouchEvent(fingers(t, t, MotionEvent.ACTION_DOWN, 100, 150));
        v.dispatchTouchEvent(fingers(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 150, 220, 270));
        for (int i = 1; i <= 5; i++)
            v.dispatchTouchEvent(fingers(t, t + 10 + i * 20, MotionEvent.ACTION_MOVE, 100 - i * 15, 150 - i * 25, 220 + i * 15, 270 + i * 25));
        assertTrue(map.distanceMeasuring.measuring);
        assertEquals(200, map.distanceMeasuring.maxDistance);
        v.dispatchTouchEvent(fingers(t, t + 150, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 25, 25, 295, 395));
        v.dispatchTouchEvent(fingers(t, t + 160, MotionEvent.ACTION_UP, 25, 25));
        ShadowLooper.idleMainLooper();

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
        LocationFeedJobTest.stopSources();
    }

    @Test
    public void duringGuidanceTheModeButtonCyclesThroughTheThreeGuidanceViews() {
        MapActivity activity = MapScreen.open();
        RtgNav.getInstance().setPoint(1, 1650000, "Station", false, 5010000, -1);
        activity.handleMenuItem(R.id.menu_navigate);
        ShadowLooper.idleMainLooper();
        assertTrue(NavigationStatus.isNavigating(false));
        NavModeManager modes = NavModeManager.getInstance();
        modes.applyMode(1);
        int[] cycle = new int[3];
        for (int i = 0; i < 3; i++) {
            modes.chooseMode();
            cycle[i] = modes.mode;
        }
        assertArrayEquals(new int[] {2, 3, 1}, cycle);
        // from a manoeuvre shown on the map (toolbar) it returns to the first view
        modes.applyMode(8);
        modes.chooseMode();
        assertEquals(1, modes.mode);
        RtgNav.getInstance().stopNavigate();
    }

    @Test
    public void theInfoPanelIsAStripAtTheBottomOfTheMapAndTheSizeSettingScalesIt() {
        MapActivity activity = MapScreen.open();
        MapFragment map = activity.getMapFragment();
        InfoTextPanel panel = map.infoPanel;
        View screen = activity.findViewById(R.id.root_layout);
        int[] top = new int[2], panelTop = new int[2];
        map.mapView.getLocationInWindow(top);
        panel.getLocationInWindow(panelTop);
        int strip = panel.getHeight();
        // the values row with the street line over its bottom strip; the map shows above it
        assertTrue(strip > 0 && strip < screen.getHeight() / 4);
        assertEquals(strip, panel.streetTextView.getBottom());
        assertEquals(screen.getHeight() - strip, panelTop[1] - top[1]);

        // Panel size: Large
        panel.infopanel.showResizeDialog();
        Shadows.shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(2);
        ShadowLooper.idleMainLooper();
        panel.getLocationInWindow(panelTop);
        assertTrue(panel.getHeight() > strip && panel.getHeight() < screen.getHeight() / 3);
        assertEquals(screen.getHeight() - panel.getHeight(), panelTop[1] - top[1]);
    }

    /** Holds a finger on the map for 800 ms: the "Choose action" list it shows. */
    private static AlertDialog longPress(MapFragment map) {
        long t = SystemClock.uptimeMillis();
        map.mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 300, 0));
        ShadowLooper.idleMainLooper(800, java.util.concurrent.TimeUnit.MILLISECONDS);
        map.mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, 200, 300, 0));
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void afterAnActionPickedFromTheLongPressListTheMapMovesAgain() {
        MapActivity activity = MapScreen.open();
        MapFragment map = activity.getMapFragment();
        RtgNav.getInstance().setPoint(1, 1650000, "Station", false, 5010000, -1);
        activity.handleMenuItem(R.id.menu_navigate);
        AlertDialog actions = longPress(map);
        assertEquals(activity.getString(R.string.stop_navigation), actions.getListView().getItemAtPosition(0));
        actions.getListView().performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        assertFalse(NavigationStatus.isNavigating(true));

        int lon = MapViewCache.getLongitude();
        drag(map.mapView);
        assertTrue(MapViewCache.getLongitude() < lon);
    }

    @Test
    public void whenIdleALongPressOffersItsShortListAndAfterBackTheMapMovesAgain() {
        MapActivity activity = MapScreen.open();
        MapFragment map = activity.getMapFragment();
        AlertDialog actions = longPress(map);
        assertEquals(4, actions.getListView().getCount());
        assertEquals(activity.getString(R.string.dehighlight), actions.getListView().getItemAtPosition(0));
        actions.onBackPressed();
        ShadowLooper.idleMainLooper();

        int lon = MapViewCache.getLongitude();
        drag(map.mapView);
        assertTrue(MapViewCache.getLongitude() < lon);
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void onADenseScreenALongPressWithAFingerThatTremblesAFewPixelsStillOffersItsList() {
        MapFragment map = MapScreen.open().getMapFragment();
        long t = SystemClock.uptimeMillis();
        map.mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 300, 0));
        // 10 and 10 pixels: about 5 dp at density 3, well inside the 40 dp a long press allows
        map.mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 210, 310, 0));
        ShadowLooper.idleMainLooper(800, java.util.concurrent.TimeUnit.MILLISECONDS);
        map.mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, 210, 310, 0));
        ShadowLooper.idleMainLooper();
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aLongPressWhileASimulationWaitsForItsFirstPositionShowsNoListAndTheMapMovesAfterwards() throws Exception {
        MapActivity activity = MapScreen.open();
        MapFragment map = activity.getMapFragment();
        RtgNav.getInstance().setPoint(2, 1600000, "Home", false, 180000000, -1);
        RtgNav.getInstance().setPoint(1, 1600000, "Station", false, 180009700, -1);
        // the route calculation Tools / Simulate route runs, with its listener but without its drive thread: the route is chosen and the state waits for the first position
        SimulateRoute.SimRunnable simulation = SimulateRoute.getInstance().runnable;
        RouteCalculator.calculateRoute(activity, NavigationStatus.Status.Source.ESimulation, simulation);
        for (int i = 0; i < 100 && simulation.routeIndex <= 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(NavigationStatus.Status.EWaitingForCurrentPosition, NavigationStatus.status);
        assertNull(longPress(map));
        activity.handleMenuItem(R.id.menu_stop_navigation);

        int lon = MapViewCache.getLongitude();
        drag(map.mapView);
        assertTrue(MapViewCache.getLongitude() < lon);
    }

    @Test
    public void nightModeOnRecreatesTheMapScreenAtNight() {
        MapActivity activity = MapScreen.open();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        String key = activity.getString(R.string.cfg_night_mode);
        // as the night mode setting stores it: the first value only sets the mode, a change recreates the screen
        prefs.edit().putString(key, "off").commit();
        ShadowLooper.idleMainLooper();
        assertSame(activity, MapActivity.instance);
        prefs.edit().putString(key, "on").commit();
        ShadowLooper.idleMainLooper();
        assertTrue(NightModeHelper.isNightUiMode());
        assertTrue(activity.isDestroyed());
        assertNotNull(MapActivity.instance.getMapFragment());
    }
}
