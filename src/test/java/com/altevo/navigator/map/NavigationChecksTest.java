package com.altevo.navigator.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.navigation.NavigationStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The checks before navigation starts (ActionChecker stages): a destination is needed, and GPS must be on. */
@RunWith(RobolectricTestRunner.class)
public class NavigationChecksTest {

    @Test
    public void withoutDestinationNavigationDoesNotStart() {
        MapActivity activity = MapScreen.open();
        RtgNav.getInstance().deleteAllRoutingPoints();
        activity.handleMenuItem(R.id.menu_navigate);
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.no_destination), ShadowToast.getTextOfLatestToast());
        assertFalse(NavigationStatus.isNavigating(true));
    }

    @Test
    public void withGpsOffTheUserIsSentToLocationSettingsAndNavigationStartsOnReturn() {
        MapActivity activity = MapScreen.open();
        RtgNav.getInstance().setPoint(1, 1650000, "Station", false, 5010000, -1);
        LocationManager location = (LocationManager) activity.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);

        activity.handleMenuItem(R.id.menu_navigate);
        ShadowLooper.idleMainLooper();
        assertFalse(NavigationStatus.isNavigating(true));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent settings = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());

        Shadows.shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MapScreen.controller.pause();
        Shadows.shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        MapScreen.controller.resume();
        ShadowLooper.idleMainLooper();
        assertTrue(NavigationStatus.isNavigating(true));
    }
}
