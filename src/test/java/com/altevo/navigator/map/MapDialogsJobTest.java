package com.altevo.navigator.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.RoutingPoint;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.billing.BuyProVersionMapsActivity;
import com.altevo.navigator.navigation.NavigationStatus;
import com.altevo.navigator.search.RealtimeNearestResult;
import com.altevo.navigator.utils.NearestPOIAlongRouteDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The map screen's dialogs, opened where the program opens them (exit menu, init messages, route start, onCreateDialog ids). */
@RunWith(RobolectricTestRunner.class)
public class MapDialogsJobTest {

    private static void click(Dialog dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void exitAsksForARatingOnlineThenTheQuitQuestionAndPremiumUsersTheirOwn() {
        MapActivity activity = MapScreen.open();
        NavigatorApplication app = NavigatorApplication.instance;
        String askRate = activity.getString(2132017448);
        app.prefs.edit().putBoolean(askRate, true).commit();
        activity.handleMenuItem(R.id.menu_exit);
        assertEquals(40, (int) shadowOf(activity).getLastShownDialogId());
        // the rating dialog's negative button offers the paid version
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(BuyProVersionMapsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // once rated (or declined) exit asks whether to quit; yes shows the paid version first
        app.prefs.edit().putBoolean(askRate, false).commit();
        activity.handleMenuItem(R.id.menu_exit);
        assertEquals(11, (int) shadowOf(activity).getLastShownDialogId());
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(BuyProVersionMapsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        MapActivity.premiumActive = true;
        try {
            activity.handleMenuItem(R.id.menu_exit);
            assertEquals(70, (int) shadowOf(activity).getLastShownDialogId());
        } finally {
            MapActivity.premiumActive = false;
        }
    }

    @Test
    public void osmWarningCanBeTurnedOffAndItsOkGoesOnWithTheInit() {
        MapActivity activity = MapScreen.open();
        activity.showDialog(22);
        Dialog dlg = ShadowDialog.getLatestDialog();
        ((CheckBox) dlg.findViewById(R.id.warning_disabled)).setChecked(true);
        assertFalse(NavigatorApplication.instance.prefs.getBoolean(activity.getString(R.string.osm_warning_disabled), true));
        click(dlg, DialogInterface.BUTTON_POSITIVE);
        assertFalse(dlg.isShowing());
    }

    @Test
    public void dataSetChoiceOfTheFirstRunSetsTheChosenDataSet() {
        MapActivity activity = MapScreen.open();
        NavigatorApplication app = NavigatorApplication.instance;
        try {
            activity.showDialog(52);
            ShadowDialog.getLatestDialog().findViewById(R.id.p_btn).performClick();
            assertEquals("earth_ta", app.getDataSet());
        } finally {
            app.setDataSet("earth_osm");
        }
    }

    @Test
    public void premiumOfferCanBeTurnedOff() {
        MapActivity activity = MapScreen.open();
        activity.showDialog(53);
        Dialog dlg = ShadowDialog.getLatestDialog();
        ((CheckBox) dlg.findViewById(R.id.warning_disabled)).setChecked(true);
        assertFalse(NavigatorApplication.instance.prefs.getBoolean(activity.getString(R.string.show_premium_offer), true));
        click(dlg, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dlg.isShowing());
    }

    @Test
    public void mapAdOnOsmDataOffersNoTrial() {
        MapActivity activity = MapScreen.open();
        activity.showDialog(42);
        AlertDialog dlg = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.ta_maps_full), dlg.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(activity.getString(R.string.ok), dlg.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        click(dlg, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dlg.isShowing());
    }

    @Test
    public void eshopAdWithoutAShopAddressOnlyCloses() {
        MapActivity activity = MapScreen.open();
        activity.showDialog(72);
        Dialog dlg = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dlg.findViewById(R.id.promo_layout).getVisibility());
        dlg.findViewById(R.id.button_buy_now).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(dlg.isShowing());
    }

    @Test
    public void mapFileCheckFindsTheBrokenArchiveAndDeletesIt() throws Exception {
        MapActivity activity = MapScreen.open();
        File dataDir = NavigatorApplication.instance.getInstallation().getDataDir();
        dataDir.mkdirs();
        File good = new File(dataDir, "cz_osm_2.mca");
        try (FileOutputStream out = new FileOutputStream(good)) { out.write(1); }
        File broken = new File(dataDir, "de_osm_2.mca");
        broken.createNewFile();

        activity.showDialog(34);
        CheckMcasDlg dlg = (CheckMcasDlg) ShadowDialog.getLatestDialog();
        // the engines are not restarted here (the fixture made them)
        dlg.shouldReload = false;
        dlg.actionButton.performClick();
        Dialog question = dlg;
        for (int i = 0; i < 250 && question == dlg; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            question = ShadowDialog.getLatestDialog();
        }
        String text = ((TextView) question.findViewById(android.R.id.message)).getText().toString();
        assertTrue(text, text.contains("de_osm_2.mca") && !text.contains("cz_osm_2.mca"));
        click(question, DialogInterface.BUTTON_POSITIVE);
        assertFalse(broken.exists());
        assertTrue(good.exists());
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        good.delete();
    }

    @Test
    public void navigatingARouteWithAWaypointConfirmsTheWaypointsFirst() {
        MapActivity activity = MapScreen.open();
        RtgNav rtg = RtgNav.getInstance();
        rtg.setPoint(2, 1600000, "Home", false, 5000000, -1);
        rtg.setPoint(3, 1620000, "Bakery", false, 5005000, -1);
        rtg.setPoint(1, 1650000, "Station", false, 5010000, -1);
        activity.handleMenuItem(R.id.menu_navigate);
        ShadowLooper.idleMainLooper();
        WaypointsDlg dlg = (WaypointsDlg) ShadowDialog.getLatestDialog();
        assertEquals(1, dlg.adapter.getCount() - 2);
        assertFalse(NavigationStatus.isNavigating(true));
        click(dlg, DialogInterface.BUTTON_POSITIVE);
        assertTrue(NavigationStatus.isNavigating(true));
    }

    @Test
    public void aboutShowsTheVersionAndOfflineSaysNoKeyCheck() {
        MapActivity activity = MapScreen.open();
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AboutDlg dlg = new AboutDlg(activity);
        dlg.show();
        ShadowLooper.idleMainLooper();
        assertTrue(((TextView) dlg.findViewById(R.id.version)).getText().toString().contains(android.os.Build.CPU_ABI));
        assertEquals(activity.getString(R.string.no_internet), ((TextView) dlg.findViewById(R.id.new_key)).getText().toString());
        assertEquals(View.GONE, dlg.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void aPoiTappedInTheListAlongTheRouteBecomesAWaypointAtItsPoint() {
        MapActivity activity = MapScreen.open();
        MapFragment map = activity.getMapFragment();
        RtgNav.getInstance().setPoint(1, 1650000, "Station", false, 5010000, -1);
        map.nearestPoiView.currentNearestResults = new ArrayList<>(List.of(
                new RealtimeNearestResult("Petrol", "", "", 174600000, 62100000, "", 0, 0, 1, true, null)));
        new MapButtonClickListener(map, 1).onClick(map.nearestPoiView);   // a tap on the POI card
        ShadowLooper.idleMainLooper();
        NearestPOIAlongRouteDialog list = (NearestPOIAlongRouteDialog) map.getChildFragmentManager().findFragmentByTag("nearest_poi_along_route_dialog");
        list.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();

        RoutingPoint waypoint = RtgNav.getInstance().activeRoutingSet()[0];
        assertEquals(2, waypoint.type);
        assertEquals(62100000, waypoint.x);   // the POI's longitude
        assertEquals(174600000, waypoint.y);
    }
}
