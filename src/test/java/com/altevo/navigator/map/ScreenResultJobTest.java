package com.altevo.navigator.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.altevo.navigator.R;
import com.altevo.navigator.RoutingPoint;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.navigation.NavigationStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** A place picked in My places with "navigate" comes back to the map: it becomes the destination and guidance starts; so does a link from another app. */
@RunWith(RobolectricTestRunner.class)
public class ScreenResultJobTest {

    @Test
    public void navigateResultSetsTheDestinationAndStartsGuidance() {
        MapActivity activity = MapScreen.open();
        RtgNav.getInstance().deleteAllRoutingPoints();
        activity.handleMenuItem(R.id.menu_myplaces);
        Intent myPlaces = Shadows.shadowOf(activity).getNextStartedActivity();

        Intent result = new Intent()
                .putExtra(activity.getString(R.string.extra_action), "navigate")
                .putExtra(activity.getString(2132017780), 1650000)
                .putExtra(activity.getString(2132017783), 5010000)
                .putExtra(activity.getString(R.string.extra_name), "Station");
        MapScreen.controller.pause();
        Shadows.shadowOf(activity).receiveResult(myPlaces, Activity.RESULT_OK, result);
        MapScreen.controller.resume();
        ShadowLooper.idleMainLooper();

        assertEquals("Station", RtgNav.getInstance().destination().name);
        assertTrue(NavigationStatus.isNavigating(true));
    }

    @Test
    public void linkFromAnotherAppSetAsDestinationLandsOnItsPoint() throws Exception {
        MapActivity activity = MapScreen.open();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:48.5,17.25?q=Castle"));
        MapScreen.controller.pause().newIntent(link).resume();
        for (int i = 0; i < 300 && !(ShadowDialog.getLatestDialog() instanceof AlertDialog); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);   // set as destination

        RoutingPoint destination = RtgNav.getInstance().destination();
        assertEquals("Castle", destination.name);
        assertEquals(62100000, destination.x);   // 17.25 degrees east
        assertEquals(174600000, destination.y);  // 48.5 degrees north
    }

    @Test
    public void linkWithOnePointNavigatesToItUnderTheLinksDestinationName() throws Exception {
        MapActivity activity = MapScreen.open();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("altevo.navigator:?l=d:49.2,16.61&dname=Kavarna"));
        MapScreen.controller.pause().newIntent(link).resume();
        for (int i = 0; i < 300 && !(ShadowDialog.getLatestDialog() instanceof AlertDialog); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);   // navigate
        ShadowLooper.idleMainLooper();

        assertEquals("Kavarna", RtgNav.getInstance().destination().name);
        assertEquals(177120000, RtgNav.getInstance().destination().y);   // 49.2 degrees north
        assertTrue(NavigationStatus.isNavigating(true));
        RtgNav.getInstance().stopNavigate();
    }

    @Test
    public void linkWithAWaypointShowsItsSummaryAndSetsTheRouteThroughIt() throws Exception {
        MapActivity activity = MapScreen.open();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("altevo.navigator:?l=s:48.5,17.25;48.6,17.3;d:48.7,17.4&dname=Castle"));
        MapScreen.controller.pause().newIntent(link).resume();
        for (int i = 0; i < 300 && !(ShadowDialog.getLatestDialog() instanceof AlertDialog); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        AlertDialog summary = (AlertDialog) ShadowDialog.getLatestDialog();
        String text = ((TextView) summary.findViewById(android.R.id.message)).getText().toString();
        assertTrue(text, text.contains(activity.getString(2132018114) + ": Castle\n"));
        summary.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        RoutingPoint[] points = RtgNav.getInstance().activeRoutingSet();
        assertEquals(3, points.length);
        assertEquals(activity.getString(R.string.waypoint), points[1].name);
        assertEquals(62280000, points[1].x);   // 17.3 degrees east
        assertEquals("Castle", points[2].name);
        RtgNav.getInstance().stopNavigate();
    }
}
