/*
 * Loads the screen for the other map colour settings and hides the GPS arrow colour entry unless
 * the OpenGL renderer is active.
 */
package com.altevo.navigator.preferences;

import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;

public class OtherMapColorsPreferenceFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.pref_map_other_colors, rootKey);

        // GPS arrow is available only in OpenGL ES renderer
        Preference gpsArrowColor = findPreference(getString(R.string.cfg_map_gps_arrow_color));

        // The entry is only hidden here, so with OpenGL its XML visibility applies.
        if (!NavigatorApplication.isOpenGlRenderer()) {
            gpsArrowColor.setVisible(false);
        }
    }
}
