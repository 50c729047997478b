package com.altevo.navigator.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;

import com.altevo.navigator.R;
import com.altevo.navigator.billing.BuyProVersionMapsActivity;
import com.altevo.navigator.mapmanager.MapManagerActivity;
import com.altevo.navigator.myplaces.MyPlacesActivity;
import com.altevo.navigator.utils.SingleChoiceIcoDlg;
import com.altevo.navigator.vehiclesmanager.VehiclesProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The main menu's other items: quick vehicle switch, my places, back to the map, and the map data dialog's download and buy. */
@RunWith(RobolectricTestRunner.class)
public class MapMenuItemsJobTest {

    private static void click(MapActivity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String next(MapActivity activity) {
        return Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static void mapDataDialog(MapActivity activity, int button) {
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.send_logs));
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void menuSwitchesVehicleOpensMyPlacesTheMapAndTheMapManager() {
        MapActivity activity = MapScreen.open();
        VehiclesProfile vehicles = VehiclesProfile.getInstance();
        String before = vehicles.getActiveProfileName();
        MapActivity.fragmentsManager.showScreen("MENU");
        ShadowLooper.idleMainLooper();
        try {
            click(activity, R.id.menu_select_vehicle);
            GridView grid = ((SingleChoiceIcoDlg) ShadowDialog.getLatestDialog()).gridView;
            int other = ((SingleChoiceIcoDlg.TextAndIcon) grid.getAdapter().getItem(0)).text.equals(before) ? 1 : 0;
            grid.performItemClick(null, other, other);
            assertEquals(((SingleChoiceIcoDlg.TextAndIcon) grid.getAdapter().getItem(other)).text, vehicles.getActiveProfileName());
        } finally {
            vehicles.setActiveProfile(before, true);
        }

        click(activity, R.id.menu_myplaces);
        assertEquals(MyPlacesActivity.class.getName(), next(activity));
        click(activity, R.id.menu_map);
        assertEquals("MAP", MapActivity.fragmentsManager.getVisibleScreen());

        mapDataDialog(activity, R.id.btDownload);
        Intent download = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(MapManagerActivity.class.getName(), download.getComponent().getClassName());
        assertEquals("DOWNLOAD", download.getStringExtra(activity.getString(2132017789)));
        // the OSM data set's maps come with the pro version
        mapDataDialog(activity, R.id.btBuy);
        assertEquals(BuyProVersionMapsActivity.class.getName(), next(activity));
    }
}
