package com.altevo.navigator.map;

import static org.junit.Assert.assertArrayEquals;

import android.content.Intent;
import android.widget.ListView;

import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.routeinfo.RouteInfoActivity;
import com.altevo.navigator.routeinfo.RtgPointsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import unnamed.RoutePointItem;

/** Route info (menu "Route info"): the route points tab lists the route's points in route order. */
@RunWith(RobolectricTestRunner.class)
public class RouteInfoJobTest {

    @Test
    public void routePointsTabListsDepartureWaypointAndDestination() {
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
        RtgPointsFragment points = (RtgPointsFragment) activity.getSupportFragmentManager().getFragments().get(0);
        ListView list = points.listView;
        String[] names = new String[list.getAdapter().getCount()];
        for (int i = 0; i < names.length; i++) names[i] = ((RoutePointItem) list.getAdapter().getItem(i)).value.name;
        assertArrayEquals(new String[] {"Home", "Bakery", "Station"}, names);
    }
}
