package unnamed;

import androidx.preference.Preference;

/**
 * A preference changed; true keeps the new value.
 */
public interface PreferenceChangeListener {
    boolean onPreferenceChange(Preference preference, Object newValue);
}
