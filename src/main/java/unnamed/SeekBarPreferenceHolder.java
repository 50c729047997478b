/*
 * Plain holder for one seek-bar preference: its key, SeekBar widget, allowed range, current value
 * and owning SeekBarPreference.
 */
package unnamed;

import android.widget.SeekBar;

import com.altevo.navigator.preferences.SeekBarPreference;

public class SeekBarPreferenceHolder
{
	// **********************************************************************
	// * PUBLIC FIELDS                                                      *
	// **********************************************************************

	public String key;
	public SeekBar seekBar;
	/**
	 * Nothing here keeps value between minValue and maxValue.
	 */
	public int minValue, maxValue;
	public int value;
	public SeekBarPreference preference;
}
