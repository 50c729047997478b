package unnamed;

import androidx.preference.Preference;

/**
 * A preference click listener whose handlers always consume the click.
 */
public interface PreferenceClickHandler extends Preference.OnPreferenceClickListener {
    void onPreferenceClicked(Preference preference);

    @Override
    default boolean onPreferenceClick(Preference preference) {
        onPreferenceClicked(preference);
        return true;
    }
}
