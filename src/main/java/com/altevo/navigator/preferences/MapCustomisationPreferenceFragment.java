/*
 * Loads the map customisation preference screen and wires its entries to handlers. Night mode
 * changes and clicks on the scheme editor go to adapter objects bound to this fragment, each with
 * its own selector code. A projection change triggers a restart through the host activity, but
 * only with the OpenGL renderer. The truck restrictions entry is hidden when the navigator reports
 * them as not allowed. The host reference is set in onAttach and cleared in onDetach.
 */
package com.altevo.navigator.preferences;

import android.content.Context;
import android.os.Bundle;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;

import unnamed.CallbackRouter;
import unnamed.MultiCallbackAdapter;

public class MapCustomisationPreferenceFragment extends PreferenceFragmentCompat {

    /**
     * Host activity, valid only between onAttach and onDetach; the projection listener
     * dereferences it when a change arrives.
     */
    public SettingsActivity settingsActivity;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.pref_map_customisation, rootKey);

        // night mode
        ListPreference nightMode = (ListPreference)findPreference(getString(R.string.cfg_night_mode));
        nightMode.setOnPreferenceChangeListener(new MultiCallbackAdapter(this, (byte) 14));

        // The projection entry gets a listener only for the OpenGL renderer; otherwise changing it
        // does not restart.
        if (NavigatorApplication.isOpenGlRenderer()) {
            Preference mpvProjection = findPreference(getString(R.string.cfg_mpv_projection));
            // A new projection takes effect after a restart of the map.
            mpvProjection.setOnPreferenceChangeListener((preference, newValue) -> {
                settingsActivity.handleAction("ACTION_RESTART");
                // Returning true lets the preference persist the new value as well as requesting
                // the restart.
                return true;
            });
        }

        findPreference(getString(R.string.cfg_scheme_editor)).setOnPreferenceClickListener(new CallbackRouter(this, (byte) 0));

        Preference truckRestrictions = findPreference(getString(R.string.cfg_truck_restrictions));
        // The entry is only ever hidden here, never shown, so otherwise its XML visibility stands.
        if (!RtgNav.getInstance().truckRestrictionsAllowed())
            truckRestrictions.setVisible(false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the fragment is hosted by any other activity type.
        settingsActivity = (SettingsActivity)context;
    }

    @Override
    public void onDetach() {
        settingsActivity = null;
        super.onDetach();
    }
}
