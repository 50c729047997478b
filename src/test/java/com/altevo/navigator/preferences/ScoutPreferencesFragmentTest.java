package com.altevo.navigator.preferences;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListAdapter;

import androidx.preference.PreferenceFragmentCompat;

import com.altevo.navigator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ScoutPreferencesFragmentTest {

    @Test
    public void turningTheVisualSpeedAlarmOffIsSavedWhenLeaving() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)).setup();
        SettingsActivity activity = controller.get();
        PreferenceFragmentCompat headers = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.settings_container);
        headers.findPreference("pref_navigation").performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        PreferenceFragmentCompat navigation = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.settings_container);
        navigation.findPreference("scout_preferences").performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        ScoutPreferencesFragment scout = (ScoutPreferencesFragment) activity.getSupportFragmentManager().findFragmentById(R.id.settings_container);

        ListAdapter rows = scout.listView.getAdapter();
        View visualAlarm = rows.getView(1, null, scout.listView); // the row after the speed limit header
        assertTrue(((android.widget.CheckBox) visualAlarm.findViewById(R.id.check)).isChecked());
        visualAlarm.findViewById(R.id.caption).performClick();
        controller.pause();

        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(activity.getString(R.string.cfg_scout_graphical_alarm), true));
    }
}
