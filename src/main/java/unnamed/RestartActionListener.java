/*
 * Reacts to a localisation preference change by sending the settings activity an action string:
 * action 0 asks it to finish and exit, and any other value asks for a restart.
 */
package unnamed;

import androidx.preference.Preference;

import com.altevo.navigator.preferences.LocalisationPreferenceFragment;

public final class RestartActionListener implements PreferenceChangeListener {
   public final byte action;
   public final LocalisationPreferenceFragment fragment;

   public RestartActionListener(LocalisationPreferenceFragment fragment, byte action) {
      this.action = action;
      this.fragment = fragment;
   }

   @Override
   public final boolean onPreferenceChange(Preference preference, Object newValue) {
      byte action = this.action;
      LocalisationPreferenceFragment fragment = this.fragment;
      switch (action) {
         case 0:
            fragment.settingsActivity.handleAction("ACTION_FINISH_EXIT");
            break;
         default:
            fragment.settingsActivity.handleAction("ACTION_RESTART");
      }

      // Returning true lets the preference store the new value.
      return true;
   }
}
