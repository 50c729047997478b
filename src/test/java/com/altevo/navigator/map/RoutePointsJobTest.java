package com.altevo.navigator.map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.altevo.navigator.R;
import com.altevo.navigator.RoutingPoint;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.navigation.NavigationStatus;
import com.altevo.navigator.routeinfo.RouteInfoActivity;
import com.altevo.navigator.routeinfo.RtgPointsFragment;
import com.altevo.navigator.utils.DnDListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Route points in the route info list: a drag moves a point, a tap's Delete removes one, and each change is the saved default set;
 * a waypoint's check box bypasses it; without a destination the navigation stops.
 */
@RunWith(RobolectricTestRunner.class)
public class RoutePointsJobTest {

    private static String[] names(RoutingPoint[] points) {
        String[] names = new String[points.length];
        for (int i = 0; i < names.length; i++) names[i] = points[i].name;
        return names;
    }

    @Test
    public void dragMovesTapDeleteRemovesAndTheDefaultSetFollows() {
        RouteInfoActivity activity = RouteInfoJobTest.openWithThreePoints();
        RtgNav rtg = RtgNav.getInstance();
        rtg.setPoint(3, 1610000, "Mill", false, 5002000, -1);
        RtgPointsFragment points = (RtgPointsFragment) activity.getSupportFragmentManager().getFragments().get(0);
        points.refreshRouteUi();

        ((DnDListView) points.listView).dropListener.onDrop(2, 1);
        assertArrayEquals(new String[] {"Home", "Mill", "Bakery", "Station"}, names(rtg.activeRoutingSet()));

        points.listView.performItemClick(null, 2, 2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3);
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertArrayEquals(new String[] {"Home", "Mill", "Station"}, RouteInfoJobTest.listedNames(activity));

        // the set the app loads as it starts: what the engine holds is dropped unsaved, the saved default set comes back
        rtg.deleteAllWaypoints();
        rtg.loadRoutingPoints("default_set");
        assertArrayEquals(new String[] {"Home", "Mill", "Station"}, names(rtg.activeRoutingSet()));
    }

    @Test
    public void onlyAWaypointHasACheckBoxAndUncheckingItBypassesItInTheSavedSet() throws Exception {
        RouteInfoActivity activity = RouteInfoJobTest.openWithThreePoints();
        RtgNav rtg = RtgNav.getInstance();
        RtgPointsFragment points = (RtgPointsFragment) activity.getSupportFragmentManager().getFragments().get(0);
        View departure = points.adapter.getView(0, null, points.listView);
        assertEquals(View.GONE, departure.findViewById(R.id.check).getVisibility());

        points.adapter.getView(1, null, points.listView).findViewById(R.id.check).performClick();
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t.getName().equals("MF RtgPointsAdapter::onClickView")) t.join();
        rtg.deleteAllWaypoints();
        rtg.loadRoutingPoints("default_set");
        assertTrue(rtg.activeRoutingSet()[1].bypassed);
    }

    @Test
    public void theDepartureRowReusedForTheWaypointShowsItsLineAbove() {
        RouteInfoActivity activity = RouteInfoJobTest.openWithThreePoints();
        RtgPointsFragment points = (RtgPointsFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // a row scrolled off the list comes back to the adapter for another point
        View row = points.adapter.getView(0, null, points.listView);
        row = points.adapter.getView(1, row, points.listView);
        assertEquals(View.VISIBLE, row.findViewById(R.id.topLine).getVisibility());
    }

    @Test
    public void deletingTheDestinationWhileNavigatingStopsTheNavigation() {
        MapActivity map = MapScreen.open();
        RtgNav.getInstance().setPoint(1, 1650000, "Station", false, 5010000, -1);
        map.handleMenuItem(R.id.start_navigation);
        ShadowLooper.idleMainLooper();
        assertTrue(NavigationStatus.isNavigating(true));
        map.handleMenuItem(R.id.menu_routeinfo);
        RouteInfoActivity activity = Robolectric.buildActivity(RouteInfoActivity.class, Shadows.shadowOf(map).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        RtgPointsFragment points = (RtgPointsFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");

        points.listView.performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3);
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(NavigationStatus.isNavigating(true));
    }
}
