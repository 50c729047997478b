package com.altevo.navigator.preferences;

import android.widget.SeekBar;

/**
 * Holds the state shared between the preference and its dialog. progress and max must be set
 * before the SeekBar is configured.
 */
public class SeekBarValueDlg  {

	public interface NewValueListener {
	}

	/** Parent preference item */
	public SeekBarPreference preference;

	/** Dialog caption */
	public String title;

	/** Current value to be set to SeekBar before showing dialog */
	public int progress;
	/** Maximum value to be set to SeekBar before showing dialog */
	public int max;

	/** Live reference to SeekBar taken when the dialog is created */
	public SeekBar seekBar;

	public SeekBarValueDlg() {
		super();
	}

}
