package unnamed;

import androidx.preference.Preference;

/** Told when a preference it serves is clicked. */
public interface ActionListener {
    void onPreferenceClick(Preference preference);
}
