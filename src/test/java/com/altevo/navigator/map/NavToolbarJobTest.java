package com.altevo.navigator.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertDialog;

import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.search.NearestActivity;
import com.altevo.navigator.navigation.NavigationStatus;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.NavModeManager;

/** The map's toolbar while navigating: its items open the nearest search and the share chooser; HUD stays refused unpaid. */
@RunWith(RobolectricTestRunner.class)
public class NavToolbarJobTest {

    static void press(MapActivity activity, int label) {
        MapFragment map = activity.getMapFragment();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        MapToolbarJobTest.touch(map.mapView, MotionEvent.ACTION_DOWN, 200, 300);
        MapToolbarJobTest.touch(map.mapView, MotionEvent.ACTION_UP, 200, 300);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, map.toolbar.getVisibility());
        for (Object b : map.toolbar.buttons)
            if (((Button) b).getText().toString().equals(activity.getString(label))) {
                MapToolbarJobTest.touch((Button) b, MotionEvent.ACTION_DOWN, 1, 1);
                MapToolbarJobTest.touch((Button) b, MotionEvent.ACTION_UP, 1, 1);
                ShadowLooper.idleMainLooper();
                return;
            }
        throw new AssertionError("no toolbar item " + activity.getString(label));
    }

    @Test
    public void itemsOpenNearestAndShareAndHudIsRefusedUnpaid() throws Exception {
        MapActivity activity = MapScreen.open();
        RtgNav.getInstance().setPoint(1, 1650000, "Station", false, 5010000, -1);
        activity.handleMenuItem(R.id.start_navigation);
        ShadowLooper.idleMainLooper();
        assertTrue(NavigationStatus.isNavigating(true));
        // the map follows the vehicle as navigation starts (the engine stand-in sends no start event)
        NavModeManager.getInstance().applyMode(1);

        press(activity, R.string.find_nearest);
        ShadowActivity.IntentForResult nearest = null;
        for (int i = 0; i < 300 && nearest == null; i++) {
            Thread.sleep(20);
            nearest = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        }
        assertEquals(NearestActivity.class.getName(), nearest.intent.getComponent().getClassName());

        press(activity, R.string.share_position);
        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        press(activity, R.string.menu_hud);
        assertEquals(activity.getString(R.string.hud_not_purchased), ShadowToast.getTextOfLatestToast());
        assertFalse(HUD.hidden);
    }

    @Test
    public void manoeuvreShowsTheNextOneOnTheMapAndSkipWaypointBypassesTheNextWaypoint() throws Exception {
        MapActivity activity = MapScreen.open();
        // the user's own toolbar: skip waypoint and next manoeuvre in the first two slots
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString(activity.getString(R.string.cfg_nav_toolbar_) + "0", "SKIPWAYPOINT")
                .putString(activity.getString(R.string.cfg_nav_toolbar_) + "1", "MANOUVRE").commit();
        RtgNav rtg = RtgNav.getInstance();
        rtg.setPoint(2, 1600000, "Home", false, 5000000, -1);
        rtg.setPoint(3, 1620000, "Bakery", false, 5005000, -1);
        rtg.setPoint(1, 1650000, "Station", false, 5010000, -1);
        activity.handleMenuItem(R.id.start_navigation);
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        NavModeManager.getInstance().applyMode(1);

        press(activity, R.string.manoeuvre_next);
        assertEquals(8, NavModeManager.getInstance().mode);
        NavModeManager.getInstance().applyMode(1);

        press(activity, R.string.skip_waypoint);
        for (int i = 0; i < 300 && !rtg.activeRoutingSet()[1].bypassed; i++) Thread.sleep(20);
        assertTrue(rtg.activeRoutingSet()[1].bypassed);
    }

    @Test
    public void detourOffersMetricStartAndLengthKeepsItBehindAProgressSpinnerUntilCancelled() throws Exception {
        MapActivity activity = MapScreen.open();
        RtgNav rtg = RtgNav.getInstance();
        rtg.setPoint(1, 1650000, "Station", false, 5010000, -1);
        activity.handleMenuItem(R.id.start_navigation);
        ShadowLooper.idleMainLooper();
        // on the route, 3.4 km before the destination
        assertEquals(4, GuidanceResultsTest.fix(rtg, 1650000, 4900000));
        NavModeManager.getInstance().applyMode(1);

        press(activity, R.string.detour_detour);
        AlertDialog start = (AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter starts = start.getListView().getAdapter();
        assertEquals(activity.getString(R.string.detour_first_junction), starts.getItem(0));
        assertEquals("5km", starts.getItem(3));
        Shadows.shadowOf(start.getListView()).performItemClick(1);
        ShadowLooper.idleMainLooper();

        AlertDialog length = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(length != start);
        ListAdapter lengths = length.getListView().getAdapter();
        assertEquals("500m", lengths.getItem(0));
        assertEquals("10km", lengths.getItem(3));
        Shadows.shadowOf(length.getListView()).performItemClick(1);
        // the engine call runs on its own thread behind the progress spinner, which goes once it returns
        Dialog spinner = null;
        for (int i = 0; i < 300 && !(spinner instanceof ProgressDialog && !spinner.isShowing()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            spinner = ShadowDialog.getLatestDialog();
        }
        assertTrue(spinner instanceof ProgressDialog);
        assertFalse(spinner.isShowing());
        // 1 km of the route from 500 m ahead is left out: the toolbar offers to cancel the detour, which clears it
        assertTrue(rtg.hasDisabledLinks);
        press(activity, R.string.detour_cancel);
        for (int i = 0; i < 300 && rtg.hasDisabledLinks; i++) Thread.sleep(20);
        assertFalse(rtg.hasDisabledLinks);
    }
}
