package com.altevo.navigator.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.mapmanager.MapManagerActivity;
import com.altevo.navigator.navigation.NavigationStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The main menu and the Tools dialog of the map screen, clicked as the user does. */
@RunWith(RobolectricTestRunner.class)
public class MapMenuJobTest {

    private static void click(MapActivity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void menuNavigateStartsGuidanceToTheDestinationAndThenStopsIt() {
        MapActivity activity = MapScreen.open();
        RtgNav.getInstance().setPoint(1, 1650000, "Station", false, 5010000, -1);
        MapActivity.fragmentsManager.showScreen("MENU");
        ShadowLooper.idleMainLooper();

        click(activity, R.id.menu_navigate);
        assertTrue(NavigationStatus.isNavigating(true));
        assertEquals("MAP", MapActivity.fragmentsManager.getVisibleScreen());

        MapActivity.fragmentsManager.showScreen("MENU");
        ShadowLooper.idleMainLooper();
        click(activity, R.id.menu_navigate);
        assertFalse(NavigationStatus.isNavigating(true));
    }

    @Test
    public void eachSearchTabOfTheMenuShowsItsPage() {
        MapActivity activity = MapScreen.open();
        MapActivity.fragmentsManager.showScreen("MENU");
        ShadowLooper.idleMainLooper();
        MenuFragment menu = (MenuFragment) activity.getSupportFragmentManager().findFragmentByTag("MENU");

        click(activity, R.id.poi_menu);
        assertTrue(menu.poiActionFragment.isVisible());
        assertFalse(menu.addressFragment.isVisible());
        click(activity, R.id.coordinates_menu);
        assertTrue(menu.coordinatesFragment.isVisible());
        assertFalse(menu.poiActionFragment.isVisible());
        click(activity, R.id.address_menu);
        assertTrue(menu.addressFragment.isVisible());
        assertFalse(menu.coordinatesFragment.isVisible());
    }

    @Test
    public void toolsDialogOpensTheMapDownloadAndGatesTheHud() {
        MapActivity activity = MapScreen.open();
        MapActivity.fragmentsManager.showScreen("MENU");
        ShadowLooper.idleMainLooper();
        click(activity, R.id.menu_tools);
        ToolsDlg tools = (ToolsDlg) activity.getSupportFragmentManager().findFragmentByTag("TOOLS");

        tools.getDialog().findViewById(R.id.tools_hud).performClick();
        assertEquals(activity.getString(2132017933), ShadowToast.getTextOfLatestToast());

        click(activity, R.id.menu_tools);
        tools = (ToolsDlg) activity.getSupportFragmentManager().findFragmentByTag("TOOLS");
        tools.getDialog().findViewById(R.id.tools_map_manager).performClick();
        tools.getDialog().findViewById(R.id.tools_download_map).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(MapManagerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getExtras().toString().contains("DOWNLOAD"));
    }
}
