package com.altevo.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import androidx.preference.ListPreference;

import com.altevo.navigator.preferences.InitialSetupFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NavigatorInitialSetupTest {

    @Test
    public void chosenSearchEngineIsKeptAndContinueGoesOnWithTheStart() {
        // MapActivity dialog 46 starts it with request 18
        NavigatorInitialSetup activity = Robolectric.buildActivity(NavigatorInitialSetup.class,
                new Intent(RuntimeEnvironment.getApplication(), NavigatorInitialSetup.class)).setup().get();
        activity.getSupportFragmentManager().executePendingTransactions();
        InitialSetupFragment setup = (InitialSetupFragment) activity.getSupportFragmentManager().findFragmentById(R.id.settings);

        ListPreference engine = setup.findPreference(activity.getString(R.string.cfg_current_search_engine));
        if (engine.callChangeListener("search_engine_mpfc")) engine.setValue("search_engine_mpfc");
        ListPreference vehicle = setup.findPreference(activity.getString(R.string.pref_vehicle_profiles_header));
        assertEquals("CAR", vehicle.getValue()); // the flavour's default vehicle

        activity.findViewById(R.id.buttonContinue).performClick();

        assertEquals("search_engine_mpfc", PreferenceManager.getDefaultSharedPreferences(activity)
                .getString(activity.getString(R.string.cfg_current_search_engine), null));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
