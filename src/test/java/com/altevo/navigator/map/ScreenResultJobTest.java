package com.altevo.navigator.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.navigation.NavigationStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** A place picked in My places with "navigate" comes back to the map: it becomes the destination and guidance starts. */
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
}
