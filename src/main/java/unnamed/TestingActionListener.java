package unnamed;

import androidx.preference.Preference;

import com.altevo.navigator.preferences.AppTestingPreferenceFragment;

/**
 * Change listener of the hidden testing screen's entries: 0 free app key, 1 traffic data dump,
 * 2 make a purchase, 3 consume a purchase. Each accepts the new value, which is stored under the
 * entry's key; the app reads the stored values where it needs them.
 */
public final class TestingActionListener implements Preference.OnPreferenceChangeListener {
    public final byte type;
    public final AppTestingPreferenceFragment fragment;

    public TestingActionListener(AppTestingPreferenceFragment fragment, byte type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object value) {
        return true;
    }
}
