/*
 * Loads the testing settings screen and binds each preference to a handler. TestingActionListener
 * handles the free-app key, the Otis dump, making a purchase and consuming a purchase, with codes
 * 0 to 3. HdTrafficPreferenceListener handles the Otis server address and port, and
 * PreferenceValueListener handles the maximum route distance and the POI count. Inline lambdas
 * write the two Otis debug switches and the POI table flag directly into static state. Summaries
 * and checkbox states start from the current values in Otis and NearestPOIAlongRoute, and at the
 * end a new thread runs ActionRunnable with code 27.
 */
package com.altevo.navigator.preferences;

import android.os.Bundle;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.altevo.navigator.R;
import com.altevo.navigator.otis.Otis;

import unnamed.ActionRunnable;
import unnamed.HdTrafficPreferenceListener;
import unnamed.PreferenceValueListener;
import com.altevo.navigator.search.NearestPOIAlongRoute;
import unnamed.TestingActionListener;

public class AppTestingPreferenceFragment extends PreferenceFragmentCompat
{
	public SettingsActivity settingsActivity;

	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey)
	{
		setPreferencesFromResource(R.xml.pref_app_testing, rootKey);

		findPreference(getString(R.string.cfg_force_free_app_key)).setOnPreferenceChangeListener(new TestingActionListener(this, (byte) 0));

		Preference discountTestingPref = findPreference(getString(R.string.cfg_discount_testing));
		if (discountTestingPref != null) {
			// The preference is hidden here whatever the XML resource says.
			discountTestingPref.setVisible(false);
		}

		Preference otisDumpPref = findPreference(getString(R.string.cfg_otis_dump));
		Preference otisServerAddressPref = findPreference(getString(R.string.cfg_otis_server_address));
		Preference otisServerPortPref = findPreference(getString(R.string.cfg_otis_server_port));
		Preference otisShowDebugRectsPref = findPreference(getString(R.string.cfg_otis_show_debug_rects));
		Preference otisRemoveRectsOutOfViewPref = findPreference(getString(R.string.cfg_otis_remove_rects_out_of_view));

		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.getActivity());
		String oldOtisServerAddress = Otis.getServerIpAddress();
		// The current Otis address and port are used as fallbacks when nothing is stored under
		// these keys.
		String oldOtisServerPort = Integer.toString(Otis.getServerHttpsPort());

		String otisServerAddress = sharedPreferences.getString(getString(R.string.cfg_otis_server_address), oldOtisServerAddress);
		String otisServerPort = sharedPreferences.getString(getString(R.string.cfg_otis_server_port), oldOtisServerPort);

		otisDumpPref.setOnPreferenceChangeListener(new TestingActionListener(this, (byte) 1));
		// An empty stored string also falls back, so a stored "" shows the current Otis address
		// instead of a blank summary.
		otisServerAddressPref.setSummary(otisServerAddress == null || otisServerAddress.isEmpty() ? oldOtisServerAddress : otisServerAddress);
		otisServerPortPref.setSummary(otisServerPort == null || otisServerPort.isEmpty() ? oldOtisServerPort : otisServerPort);
		// Both preferences use the same listener class and are told apart by the preference passed
		// in and by the code 0 or 1.
		otisServerAddressPref.setOnPreferenceChangeListener(new HdTrafficPreferenceListener(this, otisServerAddressPref, (byte) 0));
		otisServerPortPref.setOnPreferenceChangeListener(new HdTrafficPreferenceListener(this, otisServerPortPref, (byte) 1));
		((CheckBoxPreference) otisShowDebugRectsPref).setChecked(Otis.isTilesStatusHighlightEnabled());
		// Returning true lets the new value be saved; the Boolean cast relies on the value coming
		// from a CheckBoxPreference.
		otisShowDebugRectsPref.setOnPreferenceChangeListener((preference, value) -> {
			Otis.setTilesStatusHighlightEnabled((Boolean) value);
			return true;
		});
		((CheckBoxPreference) otisRemoveRectsOutOfViewPref).setChecked(Otis.isOutOfViewRemovalEnabled());
		otisRemoveRectsOutOfViewPref.setOnPreferenceChangeListener((preference, value) -> {
			Otis.setOutOfViewRemovalEnabled((Boolean) value);
			return true;
		});

		findPreference(getString(R.string.cfg_make_purchase)).setOnPreferenceChangeListener(new TestingActionListener(this, (byte) 2));
		findPreference(getString(R.string.cfg_consume_purchase)).setOnPreferenceChangeListener(new TestingActionListener(this, (byte) 3));

		Preference maxDistancePref = findPreference(getString(R.string.cfg_max_distance_from_route));
		// The summary shows the static value as it is when the screen is built.
		maxDistancePref.setSummary(Integer.toString(NearestPOIAlongRoute.maxDistance));
		maxDistancePref.setOnPreferenceChangeListener(new PreferenceValueListener(maxDistancePref, (byte) 0));

		Preference maxPoisCount = findPreference(getString(R.string.cfg_max_pois_count));
		maxPoisCount.setSummary(Integer.toString(NearestPOIAlongRoute.maxCount));
		maxPoisCount.setOnPreferenceChangeListener(new PreferenceValueListener(maxPoisCount, (byte) 1));

		Preference poiTableVisibility = findPreference(getString(R.string.cfg_poi_table_visibility));
		((CheckBoxPreference) poiTableVisibility).setChecked(NearestPOIAlongRoute.active);
		poiTableVisibility.setOnPreferenceChangeListener((preference, value) -> {
			// Writes straight into the static field, so the change is seen by all code that reads
			// NearestPOIAlongRoute.active, not only this screen.
			NearestPOIAlongRoute.active = (Boolean) value;
			return true;
		});

		FragmentActivity activity = this.getActivity();
		// A new thread is started each time the preferences are created, so rebuilding the screen
		// starts another run.
		new Thread(new ActionRunnable(activity, this, (byte) 27)).start();
	}

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		// The cast throws ClassCastException if the host is not a SettingsActivity.
		settingsActivity = (SettingsActivity)context;
	}

	@Override
	public void onDetach() {
		settingsActivity = null;
		super.onDetach();
	}
}
