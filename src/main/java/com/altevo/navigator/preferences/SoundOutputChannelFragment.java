package com.altevo.navigator.preferences;

import android.media.AudioTrack;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SeekBarPreference;

public class SoundOutputChannelFragment extends PreferenceFragmentCompat {
	@Override
	public final void Z(String channel) {
		setPreferencesFromResource(2132279317, channel);
		SeekBarPreference volume = (SeekBarPreference) findPreference(getString(2132017393));
		if (volume != null) {
			// Maximum volume in percent, minimum 0
			int max = (int) AudioTrack.getMaxVolume() * 100;
			volume.J = max;
			// The maximum is never allowed below the current minimum.
			int min = volume.e0;

			if (max < min) {
				max = min;
			}

			if (max != volume.f0) {
				volume.f0 = max;
				volume.l();
			}

			// This leaves a nonnegative maximum with a minimum of 0 and a negative maximum with
			// the minimum equal to it.
			int newValue = volume.f0 >= 0 ? 0 : volume.f0;
			if (newValue != volume.e0) {
				volume.e0 = newValue;
				volume.l();
			}
		}
	}
}
