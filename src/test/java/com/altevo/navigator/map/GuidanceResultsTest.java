package com.altevo.navigator.map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.navigation.NavigationStatus;
import com.altevo.navigator.routeinfo.ItineraryData;

import java.util.Arrays;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The guidance loop's results: the first fix after navigation starts from the map gets the route computed from it (4),
 * a fix on the route moves the vehicle on (0; the manoeuvre panel shows the distance left), a fix off it asks for a
 * recomputation from there (3, done on a thread of its own), and the destination ends navigation.
 */
@RunWith(RobolectricTestRunner.class)
public class GuidanceResultsTest {

    /** Navigation events as the map's listeners hear them. */
    static List<String> listen(RtgNav rtg) {
        List<String> heard = new CopyOnWriteArrayList<>();
        rtg.addNavigationListener(new RtgNav.NavigationListener() {
            public void onNavigationStateChanged(boolean navigating, NavigationStatus.Status previous) { heard.add(navigating ? "navigating" : "stopped"); }
            public void onAlternativeSelected(int routeId) { heard.add("route " + routeId); }
            public void onRoutePointReached2() { heard.add("waypoint"); }
            public void onDestinationReached() { heard.add("destination"); }
            public void onRouteNotFound() { heard.add("no route"); }
            public void onRouteLost() { heard.add("lost"); }
        });
        return heard;
    }

    /** A GPS fix at 50 km/h, as the location source hands it on. */
    public static int fix(RtgNav rtg, int x, int y) {
        return rtg.updateGPSPosition(x, y, 200, 5, 50, 0, 2026, 12, 15, 10, 0, 0, true, 0f);
    }

    @Test
    public void guidanceFollowsTheRouteRecomputesOffItAndEndsAtTheDestination() throws Exception {
        MapActivity activity = MapScreen.open();
        RtgNav rtg = RtgNav.getInstance();
        List<String> heard = listen(rtg);
        // the destination 0.009 degree (1001.9 m) north of where the drive starts
        int x = 52200000, y = 180000000;
        rtg.setPoint(1, x, "Station", false, y + 32400, -1);
        activity.handleMenuItem(R.id.start_navigation);
        ShadowLooper.idleMainLooper();

        assertEquals(4, fix(rtg, x, y));
        assertEquals(NavigationStatus.Status.ENavigating, NavigationStatus.status);
        int[] timeAndLength = rtg.getRouteInfo(NavigationStatus.routeIndex, false);
        assertEquals(1001, timeAndLength[1]);
        assertEquals(72, timeAndLength[0]);

        // halfway along the route: guidance goes on and the manoeuvre panel shows the 500 m to the destination
        assertEquals(0, fix(rtg, x, y + 16200));
        ShadowLooper.idleMainLooper();
        MapFragment map = (MapFragment) MapActivity.fragmentsManager.findFragment("MAP");
        assertEquals("500", map.manouvrePanel.distanceView.getText().toString());
        assertTrue(rtg.itineraryItem(0).destination);

        // 1 km off the route: the engine asks for a recomputation (3), which makes a new route from there
        int first = NavigationStatus.routeIndex;
        assertEquals(3, fix(rtg, x + 50400, y + 16200));
        for (int i = 0; i < 100 && !heard.contains("route " + (first + 1)); i++) Thread.sleep(50);
        assertTrue(heard.toString(), heard.contains("lost") && heard.contains("route " + (first + 1)));
        assertEquals(0, fix(rtg, x + 25200, y + 24300));

        // at the destination: the map stops navigation
        assertEquals(0, fix(rtg, x, y + 32400));
        assertTrue(heard.toString(), heard.contains("destination"));
        assertFalse(NavigationStatus.isNavigating(true));
    }

    @Test
    public void aLostGpsBeforeTheFirstFixLeavesTheRouteToStartAtThatFix() {
        MapActivity activity = MapScreen.open();
        RtgNav rtg = RtgNav.getInstance();
        rtg.setPoint(1, 52200000, "Station", false, 180032400, -1);
        activity.handleMenuItem(R.id.start_navigation);
        ShadowLooper.idleMainLooper();
        // the location source stops before any fix: there is no position to hand on again
        rtg.invalidateGPSPosition(true);
        assertEquals(4, fix(rtg, 52200000, 180000000));
        int[] start = new int[12];
        rtg.nextPositionOnRoute(0, NavigationStatus.routeIndex, start);
        assertArrayEquals(new int[] {52200000, 180000000}, new int[] {start[0], start[1]});
    }

    @Test
    public void theItineraryListsTheWaypointAndTheTurnThereAndPassingItReportsIt() {
        MapActivity activity = MapScreen.open();
        RtgNav rtg = RtgNav.getInstance();
        List<String> heard = listen(rtg);
        // north 500 m to the waypoint, then east 500 m to the destination
        int x = 52200000, y = 180000000;
        rtg.setPoint(3, x, "Post office", false, y + 16200, -1);
        rtg.setPoint(1, x + 25200, "Station", false, y + 16200, -1);
        activity.handleMenuItem(R.id.start_navigation);
        ShadowLooper.idleMainLooper();
        // the route's waypoints are shown before navigation starts
        ((WaypointsDlg) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(4, fix(rtg, x, y));

        // waypoint ahead (group 1 kind 3), turn right there (group 2 kind 2), destination (group 1 kind 2)
        ItineraryData[] items = rtg.itineraryItems(0, rtg.itineraryCurrentSize());
        assertEquals(3, items.length);
        assertArrayEquals(new int[] {1, 3, 0}, Arrays.copyOf(items[0].manoeuvre, 3));
        assertEquals("Post office", items[0].roadName);
        assertArrayEquals(new int[] {2, 2, 0}, Arrays.copyOf(items[1].manoeuvre, 3));
        assertEquals(500, items[1].manoeuvre[6]);
        assertTrue(items[2].destination);

        assertEquals(0, fix(rtg, x, y + 16200));
        assertTrue(heard.toString(), heard.contains("waypoint") && !heard.contains("destination"));
        assertEquals(1, rtg.itineraryCurrentSize());
    }

    @Test
    public void withRecalculationOffLeavingTheRouteAsksForNoRecomputation() {
        MapActivity activity = MapScreen.open();
        RtgNav rtg = RtgNav.getInstance();
        List<String> heard = listen(rtg);
        // recalculation mode "2": off (in the settings of the app the engine front was made with, the JVM's first)
        PreferenceStore.getSharedPreferences(rtg.app).edit().putString(activity.getString(R.string.cfg_nav_recalculate_mode), "2").commit();
        rtg.setPoint(1, 52200000, "Station", false, 180032400, -1);
        activity.handleMenuItem(R.id.start_navigation);
        ShadowLooper.idleMainLooper();
        try {
            assertEquals(4, fix(rtg, 52200000, 180000000));
            assertEquals(0, fix(rtg, 52250400, 180016200));
            assertFalse(heard.contains("lost"));
            assertTrue(NavigationStatus.isNavigating(false));
        } finally {
            PreferenceStore.getSharedPreferences(rtg.app).edit().remove(activity.getString(R.string.cfg_nav_recalculate_mode)).commit();
        }
    }
}
