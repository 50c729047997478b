package com.altevo.navigator.preferences;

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
	public void L(String rootKey)
	{
		M(R.xml.pref_advanced, rootKey);

		// reset to default button
		K(getString(R.string.cfg_reset_to_default)).s = new AdvancedPreferenceListener(this, (byte) 0);

		Context context = getContext();
		// Defaults to "" so the isEmpty check below also works without a context.
		String subscribedEmail = "";
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(PreferenceStore.getPreferencesName(context), Context.MODE_PRIVATE);
			subscribedEmail = sp.getString(context.getString(R.string.cfg_subscribed_email), "");
		}

		// Set unsubscribe preference in Advanced settings
		Preference unsubscribeAnchorPref = K(getString(R.string.cfg_unsubscribe));
		// The listener is set even when the entry is later disabled.
		unsubscribeAnchorPref.s = new MultiTaskRunner(this, subscribedEmail, (byte) 0);
		// Enabled only with a context, app type 2 and a stored subscribed email.
		if (context == null || FlavorConfig.getAppType(context) != 2 || subscribedEmail.isEmpty()) {
			unsubscribeAnchorPref.B(false);
		}

		K(getString(R.string.cfg_send_logs)).s = new AdvancedPreferenceListener(this, (byte) 1);

		K(getString(R.string.cfg_renderer_type)).r = new AdvancedPreferenceListener(this, (byte) 2);

		K(getString(R.string.cfg_serial_port_opened)).r = new AdvancedPreferenceListener(this, (byte) 3);
	}

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		// The host must be a SettingsActivity; the reference is dropped in onDetach.
		settingsActivity = (SettingsActivity)context;
	}

	@Override
	public void onDetach() {
		settingsActivity = null;
		super.onDetach();
	}
}
