/*
 * Loads the map orientation preferences. On a device without a compass sensor it stores false for
 * the compass-sensor setting and greys the entry out. Clicks on compass calibration go to a router
 * object bound to this fragment.
 */
package com.altevo.navigator.preferences;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.altevo.navigator.R;

import unnamed.CallbackRouter;
import unnamed.PreferenceStore;

/**
 * This fragment shows map orientation settings.
 */
public class OrientationPreferenceFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.pref_orientation, rootKey);

        // there isn't any compass sensor on some devices
        if (!getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS)) {
            // The stored value is forced to false before the entry is disabled, so a value saved
            // earlier as true is reset each time the screen opens on such a device.
            SharedPreferences prefs = PreferenceStore.getSharedPreferences(getActivity());
            prefs.edit().putBoolean(getString(R.string.cfg_map_compass_sensor), false).apply();
            Preference compassSensor = findPreference(getString(R.string.cfg_map_compass_sensor));
            // Disabled rather than hidden, so the entry stays visible but cannot be changed.
            compassSensor.setEnabled(false);
        }

        // compass calibration
        findPreference(getString(R.string.cfg_compass_calibration)).setOnPreferenceClickListener(new CallbackRouter(this, (byte) 4));
    }
}
