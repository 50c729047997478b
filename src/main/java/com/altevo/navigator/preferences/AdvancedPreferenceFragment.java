/*
 * Loads the advanced settings screen and attaches listeners to it. The reset, send-logs,
 * renderer-type and serial-port preferences share AdvancedPreferenceListener, told apart by codes
 * 0 to 3. The unsubscribe preference gets a MultiTaskRunner that carries the subscribed email read
 * from the app's private SharedPreferences. settingsActivity holds the host between onAttach and
 * onDetach.
 */
package com.altevo.navigator.preferences;

import android.os.Bundle;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.altevo.navigator.R;

import unnamed.AdvancedPreferenceListener;
import unnamed.FlavorConfig;
import unnamed.MultiTaskRunner;
import unnamed.PreferenceStore;

public class AdvancedPreferenceFragment extends PreferenceFragmentCompat
{
	public SettingsActivity settingsActivity;

	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey)
	{
		setPreferencesFromResource(R.xml.pref_advanced, rootKey);

		// reset to default button
		findPreference(getString(R.string.cfg_reset_to_default)).setOnPreferenceClickListener(new AdvancedPreferenceListener(this, (byte) 0));

		Context context = getContext();
		// An empty default lets the isEmpty check below work without a null check when there is no
		// context or no stored email.
		String subscribedEmail = "";
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(PreferenceStore.getPreferencesName(context), Context.MODE_PRIVATE);
			subscribedEmail = sp.getString(context.getString(R.string.cfg_subscribed_email), "");
		}

		// Set unsubscribe preference in Advanced settings
		Preference unsubscribeAnchorPref = findPreference(getString(R.string.cfg_unsubscribe));
		// The listener is attached even when the preference is hidden just after this.
		unsubscribeAnchorPref.setOnPreferenceClickListener(new MultiTaskRunner(this, subscribedEmail, (byte) 0));
		// The preference stays visible only when there is a context, the app type is 2 and an
		// email is stored.
		if (context == null || FlavorConfig.getAppType(context) != 2 || subscribedEmail.isEmpty()) {
			unsubscribeAnchorPref.setVisible(false);
		}

		findPreference(getString(R.string.cfg_send_logs)).setOnPreferenceClickListener(new AdvancedPreferenceListener(this, (byte) 1));

		findPreference(getString(R.string.cfg_renderer_type)).setOnPreferenceChangeListener(new AdvancedPreferenceListener(this, (byte) 2));

		findPreference(getString(R.string.cfg_serial_port_opened)).setOnPreferenceChangeListener(new AdvancedPreferenceListener(this, (byte) 3));
	}

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		// The cast throws ClassCastException if the host activity is not a SettingsActivity.
		settingsActivity = (SettingsActivity)context;
	}

	@Override
	public void onDetach() {
		// Cleared so the fragment keeps no reference to the activity after it is detached.
		settingsActivity = null;
		super.onDetach();
	}
}
