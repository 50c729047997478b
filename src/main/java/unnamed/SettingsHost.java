package unnamed;

import android.content.SharedPreferences;

/**
 * Holds the preferences a stored setting is read from and written to.
 */
public interface SettingsHost {
    SharedPreferences getPreferences();
}
