/*
 * Preference change listener that hands an action string to the fragment's settings activity: mode
 * 0 sends ACTION_FINISH_EXIT, and any other mode sends ACTION_RESTART.
 */
package unnamed;

import androidx.preference.Preference;

import com.altevo.navigator.preferences.LocalisationPreferenceFragment;

public final class RestartPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
	
  public final int mode;
  public final LocalisationPreferenceFragment fragment;

  public RestartPreferenceChangeListener(final LocalisationPreferenceFragment fragment, final int mode) {
  	this.mode = mode;
  	this.fragment = fragment;
  } // RestartPreferenceChangeListener
	
  @Override
  public final boolean onPreferenceChange(Preference preference, Object value) {
  	// Returning true in both branches lets the preference keep the new value, which this listener
  	// never inspects.
  	switch(mode) {
  		case 0: {
	      fragment.settingsActivity.handleAction("ACTION_FINISH_EXIT");
	      return true;
  		}
  		default: {
	      fragment.settingsActivity.handleAction("ACTION_RESTART");
	      return true;
  		}
  	}
  } // onPreferenceChange	
}
