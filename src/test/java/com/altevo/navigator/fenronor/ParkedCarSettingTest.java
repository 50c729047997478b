package com.altevo.navigator.fenronor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;

import fenronor.pd.service.MobilityService;

import unnamed.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The parked-car setting (Settings, Advanced) switches the mobility service off (and on). */
@RunWith(RobolectricTestRunner.class)
public class ParkedCarSettingTest {

    @Test
    public void switchingTheSettingOffStopsTheService() {
        NavigatorApplication app = (NavigatorApplication) RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // as the start's engines step does
        app.settingsHandler = new PreferencesManager(app);
        prefs.registerOnSharedPreferenceChangeListener(app.settingsHandler);

        prefs.edit().putBoolean(app.getString(R.string.cfg_app_use_fenronor), false).commit();
        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals(MobilityService.ACTION_STOP, stop.getAction());
        assertEquals(MobilityService.class.getName(), stop.getComponent().getClassName());
    }
}
