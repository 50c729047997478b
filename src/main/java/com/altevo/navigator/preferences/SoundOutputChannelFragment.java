/*
 * Builds the output channel settings screen from a preference resource and, when the custom
 * guidance volume slider exists, sets its bounds.
 */
package com.altevo.navigator.preferences;

import android.media.AudioTrack;
import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SeekBarPreference;
import com.altevo.navigator.R;

public class SoundOutputChannelFragment extends PreferenceFragmentCompat {
	@Override
	public final void onCreatePreferences(Bundle savedInstanceState, String channel) {
		setPreferencesFromResource(2132279317, channel);
		SeekBarPreference volume = (SeekBarPreference) findPreference(getString(R.string.cfg_app_custom_guidance_volume));
		if (volume != null) {
			// Maximum volume in percent, minimum 0; the maximum is never allowed below the current minimum.
			int max = (int) AudioTrack.getMaxVolume() * 100;
			volume.setMax(max);
			volume.setMin(volume.getMax() >= 0 ? 0 : volume.getMax());
		}
	}
}
