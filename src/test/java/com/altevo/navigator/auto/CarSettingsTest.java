package com.altevo.navigator.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import androidx.car.app.OnDoneCallback;
import androidx.car.app.model.ItemList;
import androidx.car.app.model.ListTemplate;
import androidx.car.app.model.Row;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.auto.settings.NightModeScreen;
import com.altevo.navigator.auto.settings.SettingsScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J35, J15, J14: car settings, the day/night choice, and the map's colours following the car. */
@RunWith(RobolectricTestRunner.class)
public class CarSettingsTest {
    private static final OnDoneCallback DONE = new OnDoneCallback() {};

    private static Configuration carUiMode(int night) {
        Configuration c = new Configuration();
        c.uiMode = night;
        return c;
    }

    @Test
    public void nightModeChosenInCarSettingsIsKeptWhenTheCarTurnsDay() {
        CarHost host = new CarHost();
        host.session.execute("ACTION_SETTINGS");
        ListTemplate settings = (ListTemplate) host.screens().getTop().onGetTemplate();
        assertTrue(host.screens().getTop() instanceof SettingsScreen);
        ((Row) settings.getSectionedLists().get(1).getItemList().getItems().get(0)).getOnClickDelegate().sendClick(DONE);

        NightModeScreen nightMode = (NightModeScreen) host.screens().getTop();
        ItemList choices = ((ListTemplate) nightMode.onGetTemplate()).getSectionedLists().get(0).getItemList();
        assertEquals("Automatic", ((Row) choices.getItems().get(choices.getSelectedIndex())).getTitle().toString());
        choices.getOnSelectedDelegate().sendSelected(0, DONE);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(host.carContext);
        assertEquals("on", prefs.getString("night_mode", null));
        NavigatorApplication app = NavigatorApplication.getInstance();
        assertEquals("dk_nite_olp", app.settingsHandler.lastNightColorScheme);
        // the user's choice stands: the car turning day does not switch the map back
        app.settingsHandler.lastDayColorScheme = null;
        host.session.onCarConfigurationChanged(carUiMode(Configuration.UI_MODE_NIGHT_NO));
        assertNull(app.settingsHandler.lastDayColorScheme);
    }

    @Test
    public void automaticModeFollowsTheCar() {
        CarHost host = new CarHost();
        host.session.onCarConfigurationChanged(carUiMode(Configuration.UI_MODE_NIGHT_YES));
        assertEquals("dk_nite_olp", NavigatorApplication.getInstance().settingsHandler.lastNightColorScheme);
        NavigatorApplication.getInstance().settingsHandler.lastDayColorScheme = null;
        host.session.onCarConfigurationChanged(carUiMode(Configuration.UI_MODE_NIGHT_NO));
        assertEquals("default_olp", NavigatorApplication.getInstance().settingsHandler.lastDayColorScheme);
    }
}
