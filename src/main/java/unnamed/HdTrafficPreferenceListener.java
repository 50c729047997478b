/*
 * Preference change listener for the app-testing screen. It shows the new value as the
 * preference's summary, warns in a dialog that a restart is needed, and accepts the change. The
 * type byte is stored, but each value leads to the same outcome.
 */
package unnamed;

import androidx.preference.Preference;

import com.altevo.navigator.preferences.AppTestingPreferenceFragment;

public final class HdTrafficPreferenceListener implements Preference.OnPreferenceChangeListener {
    public final byte type;
    public final AppTestingPreferenceFragment fragment;
    public final Preference preference;

    /**
     * The fragment is kept only to reach its activity for the dialog, and the preference is the
     * one whose summary gets updated.
     */
    public HdTrafficPreferenceListener(AppTestingPreferenceFragment fragment, Preference preference, byte type) {
        this.type = type;
        this.fragment = fragment;
        this.preference = preference;
    }

    @Override
    public final boolean onPreferenceChange(Preference changed, Object value) {
        byte type = this.type;
        AppTestingPreferenceFragment fragment = this.fragment;
        Preference preference = this.preference;
        // Every type behaves the same way. Value is cast to String and shown as the summary, a restart
        // warning is shown, and returning true accepts the change.
        switch (type) {
            case 0:
                // The cast requires a String value, so a preference that reports another type
                // would throw ClassCastException here.
                preference.setSummary((String) value);
                // The dialog is built from the fragment's current activity, so the fragment should
                // be attached when the change arrives.
                DialogUtils.createWarningMessageDialog(fragment.getActivity(), "Restart the App for the HD Traffic server changes to take effect").show();
                return true;
            default:
                preference.setSummary((String) value);
                DialogUtils.createWarningMessageDialog(fragment.getActivity(), "Restart the App for the HD Traffic server changes to take effect").show();
                return true;
        }
    }
}
