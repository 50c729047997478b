package unnamed;

import androidx.preference.Preference;

/**
 * Supplies the summary text shown for a Preference, derived from its current value.
 */
public interface PreferenceSummaryProvider {
    /**
     * Returns a short description of the {@link
     * Preference}'s current value.
     */
    CharSequence getSummary(Preference preference);
}
