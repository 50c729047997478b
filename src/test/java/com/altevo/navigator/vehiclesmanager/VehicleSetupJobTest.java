package com.altevo.navigator.vehiclesmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;

import com.altevo.navigator.R;
import com.altevo.navigator.preferences.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VehicleSetupJobTest {

    /** Settings -> Vehicles, as the user opens it */
    static VehicleSetupFragment openVehicles() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)).setup().get();
        PreferenceFragmentCompat headers = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.settings_container);
        headers.findPreference("pref_vehicles").performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        VehicleSetupFragment setup = (VehicleSetupFragment) activity.getSupportFragmentManager().findFragmentById(R.id.settings_container);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return setup;
    }

    @Test
    public void addsATruckFromTheMenuAndRenamesIt() {
        VehicleSetupFragment setup = openVehicles();
        SettingsActivity activity = (SettingsActivity) setup.requireActivity();

        VehiclesProfile profiles = VehiclesProfile.getInstance();
        int before = profiles.getVehicles(activity).getCount();
        activity.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.action_add_vehicle));
        AlertDialog types = (AlertDialog) ShadowDialog.getLatestDialog();
        types.getListView().performItemClick(null, 1, 1); // Truck

        assertEquals(before + 1, profiles.getVehicles(activity).getCount());
        assertTrue(profiles.isProfile2("Truck"));
        assertTrue(setup.carouselAdapter.indexOfVehicle("Truck") >= 0);

        String[] renamed = new String[1];
        RenameVehicleDialog.showRenameDialog("Truck", "Truck", activity, name -> renamed[0] = name, false);
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        findEdit(edit.getWindow().getDecorView()).setText("Lorry");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertTrue(profiles.isProfile2("Lorry"));
        assertFalse(profiles.isProfile2("Truck"));
        assertTrue("Lorry".equals(renamed[0]));
    }

    @Test
    public void theParameterPagesServeTheTabsAndRenameTheActiveVehicle() {
        VehicleSetupFragment setup = openVehicles();
        SettingsActivity activity = (SettingsActivity) setup.requireActivity();

        // the vehicle's parameters and its road restrictions (the routing engine's page is for testers)
        assertEquals(2, setup.tabLayout.getTabCount());
        assertEquals(2, setup.viewPager.getAdapter().getItemCount());
        assertEquals("Road restrictions", setup.tabLayout.getTabAt(1).getText().toString());

        VehicleParametersFragment parameters = (VehicleParametersFragment) setup.getChildFragmentManager().findFragmentByTag("f0");
        android.widget.ListView rows = parameters.getListView();
        int nameRow = 0;
        while (((VpItem) rows.getAdapter().getItem(nameRow)).itemType != VpItem.ItemType.NAME) nameRow++;
        rows.performItemClick(null, nameRow, nameRow);
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        findEdit(edit.getWindow().getDecorView()).setText("My van");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals("My van", VehiclesProfile.getInstance().getName());

        setup.tabLayout.getTabAt(1).select();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, setup.viewPager.getCurrentItem());
        assertTrue(setup.getChildFragmentManager().findFragmentByTag("f1") instanceof RoadRestrictionsFragment);
    }

    @Test
    public void theTabShownBeforeTheScreenIsMadeAgainIsShownAndSelectedAfterIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class);
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        PreferenceFragmentCompat headers = (PreferenceFragmentCompat) controller.get().getSupportFragmentManager().findFragmentById(R.id.settings_container);
        headers.findPreference("pref_vehicles").performClick();
        controller.get().getSupportFragmentManager().executePendingTransactions();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ((VehicleSetupFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.settings_container)).tabLayout.getTabAt(1).select();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // a rotation: the state is saved, the screen destroyed and made again from the state
        Bundle state = new Bundle();
        controller.saveInstanceState(state).pause().stop().destroy();
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class, intent).setup(state).get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        VehicleSetupFragment setup = (VehicleSetupFragment) again.getSupportFragmentManager().findFragmentById(R.id.settings_container);

        assertEquals(1, setup.viewPager.getCurrentItem());
        assertEquals(1, setup.tabLayout.getSelectedTabPosition());
    }

    @Test
    public void theOnlyVehicleOfTheDefaultTypeStaysInTheList() {
        VehiclesProfile profiles = VehiclesProfile.getInstance();
        Vehicles all = profiles.getVehicles(RuntimeEnvironment.getApplication());
        for (int i = all.getCount() - 1; i >= 0; i--)
            if (all.getItem(i).kind != unnamed.VehicleType.EVtCar)
                profiles.removeProfile2(RuntimeEnvironment.getApplication(), all.getItem(i).name);

        VehicleSetupFragment setup = openVehicles();

        assertEquals(1, setup.carouselAdapter.getItemCount());
    }

    @Test
    public void aLonePointForAWeightLeavesOkDisabled() {
        VehicleSetupFragment setup = openVehicles();
        new ValuesWithUnitsInputBox(90, setup.requireActivity(), null)
                .showDialog("Gross weight", VehiclesProfile.TruckParameterType.GROSS_WEIGHT, 12.0);
        AlertDialog box = (AlertDialog) ShadowDialog.getLatestDialog();
        findEdit(box.getWindow().getDecorView()).setText(".");

        assertFalse(box.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
    }

    @Test
    public void aRecycledFeeRoadSwitchLeavesTheOtherRoadKindAsItWas() {
        VehicleSetupFragment setup = openVehicles();
        RoadRestrictionsAdapter adapter = new RoadRestrictionsAdapter(setup.requireActivity(), false);
        adapter.profile.setTollClosed(false);
        adapter.profile.setChargeClosed(true);
        int toll = adapter.getCount() - 3;

        // the list scrolls and hands the toll road's row over to the charge road
        adapter.getView(toll + 1, adapter.getView(toll, null, null), null);

        assertFalse(adapter.profile.isTollClosed());
        assertTrue(adapter.profile.isChargeClosed());
    }

    private static EditText findEdit(android.view.View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                EditText e = findEdit(((android.view.ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }
}
