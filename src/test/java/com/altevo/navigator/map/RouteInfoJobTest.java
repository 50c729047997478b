package com.altevo.navigator.map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.routeinfo.ItineraryFragment;
import com.altevo.navigator.routeinfo.RouteInfoActivity;
import com.altevo.navigator.routeinfo.RouteSetupFragment;
import com.altevo.navigator.routeinfo.RtgPointsFragment;
import com.altevo.navigator.vehiclesmanager.RoadClassDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.RoutePointItem;

/**
 * Route info (menu "Route info"): the route points tab lists the route's points in route order; its menu reverses and clears the route.
 * The itinerary tab's share calculates the route and sends its points and manoeuvres; the route setup tab edits the profile's road classes.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteInfoJobTest {

    static RouteInfoActivity openWithThreePoints() {
        MapActivity map = MapScreen.open();
        RtgNav rtg = RtgNav.getInstance();
        rtg.deleteAllRoutingPoints();
        rtg.setPoint(1, 1650000, "Station", false, 5010000, -1);
        rtg.setPoint(2, 1600000, "Home", false, 5000000, -1);
        rtg.setPoint(3, 1620000, "Bakery", false, 5005000, -1);

        map.handleMenuItem(R.id.menu_routeinfo);
        Intent sent = Shadows.shadowOf(map).getNextStartedActivity();
        RouteInfoActivity activity = Robolectric.buildActivity(RouteInfoActivity.class, sent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static String[] listedNames(RouteInfoActivity activity) {
        RtgPointsFragment points = (RtgPointsFragment) activity.getSupportFragmentManager().getFragments().get(0);
        ListView list = points.listView;
        String[] names = new String[list.getAdapter().getCount()];
        for (int i = 0; i < names.length; i++) names[i] = ((RoutePointItem) list.getAdapter().getItem(i)).value.name;
        return names;
    }

    @Test
    public void routePointsTabListsDepartureWaypointAndDestination() {
        assertArrayEquals(new String[] {"Home", "Bakery", "Station"}, listedNames(openWithThreePoints()));
    }

    @Test
    public void menuReverseRouteTurnsTheListedRouteAround() {
        RouteInfoActivity activity = openWithThreePoints();
        assertTrue(Shadows.shadowOf(activity).clickMenuItem(R.id.action_reverse_route));
        ShadowLooper.idleMainLooper();
        assertArrayEquals(new String[] {"Station", "Bakery", "Home"}, listedNames(activity));
    }

    @Test
    public void menuDeleteAllAsksFirstThenClearsTheRoute() {
        RouteInfoActivity activity = openWithThreePoints();
        Shadows.shadowOf(activity).clickMenuItem(R.id.action_delete_all);
        ShadowLooper.idleMainLooper();
        assertEquals(3, RtgNav.getInstance().activeRoutingSet().length);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, RtgNav.getInstance().activeRoutingSet().length);
    }

    @Test
    public void menuSaveAsStoresTheRouteAsANamedSet() {
        RouteInfoActivity activity = openWithThreePoints();
        Shadows.shadowOf(activity).clickMenuItem(R.id.action_save_as);
        ShadowLooper.idleMainLooper();
        AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
        MapToolbarJobTest.input(name.getWindow().getDecorView()).setText("To the station");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        RtgNav rtg = RtgNav.getInstance();
        assertTrue(java.util.Arrays.asList(rtg.allRoutingPointsSets()).contains("To the station"));
        rtg.deleteAllRoutingPoints();
        rtg.loadRoutingPoints("To the station");
        assertEquals(3, rtg.activeRoutingSet().length);
    }

    @Test
    public void itineraryTabShareCalculatesTheRouteAndSendsPointsAndManoeuvres() throws Exception {
        RouteInfoActivity activity = openWithThreePoints();
        activity.viewPager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        ItineraryFragment itinerary = (ItineraryFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":1");

        assertTrue(Shadows.shadowOf(activity).clickMenuItem(R.id.action_share));
        Intent chooser = null;
        for (int i = 0; i < 300 && chooser == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            chooser = Shadows.shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Start - Home\nWaypoint - Bakery\nDestination - Station\n---"));
        assertEquals(2, itinerary.adapter.getCount());
        assertTrue(text, text.contains(itinerary.adapter.getItineraries().get(1).describeManoeuvre(activity, false)));
    }

    @Test
    public void routeSetupTabListsTheProfilesRoadClassesAndOpensOne() {
        RouteInfoActivity activity = openWithThreePoints();
        activity.viewPager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        RouteSetupFragment setup = (RouteSetupFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":2");
        ListView list = setup.getListView();
        // profile, optimisation, 11 road classes, toll, charge and congestion charge roads
        assertEquals(16, list.getAdapter().getCount());
        list.performItemClick(null, 2, 2);
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RoadClassDialog);
    }
}
