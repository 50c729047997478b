/*
 * Loads the app customisation settings and sends night mode changes to a MultiCallbackAdapter with
 * code 0. settingsActivity holds the host SettingsActivity only while the fragment is attached.
 */
package com.altevo.navigator.preferences;

import android.os.Bundle;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.altevo.navigator.R;

import unnamed.MultiCallbackAdapter;

public class AppCustomisationPreferenceFragment extends PreferenceFragmentCompat
{
	public SettingsActivity settingsActivity;

	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey)
	{
		setPreferencesFromResource(R.xml.pref_app_customisation, rootKey);

		Preference nightModePref = findPreference(getString(R.string.cfg_night_mode));
		// The null check keeps the screen working when the resource has no night mode entry.
		if (nightModePref != null)
		{
			((ListPreference) nightModePref).setOnPreferenceChangeListener(new MultiCallbackAdapter(this, (byte) 0));
		}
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
