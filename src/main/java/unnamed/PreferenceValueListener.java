package unnamed;

import androidx.preference.Preference;

import com.altevo.navigator.search.NearestPOIAlongRoute;

/**
 * Number settings of the testing screen, picked by kind: 0 the largest distance of a POI from the
 * route, 1 the most POIs listed along the route. A number is applied at once and shown as the
 * summary; other text is refused.
 */
public final class PreferenceValueListener implements Preference.OnPreferenceChangeListener {
    public final Preference preference;
    public final byte kind;

    public PreferenceValueListener(Preference preference, byte kind) {
        this.preference = preference;
        this.kind = kind;
    }

    @Override
    public final boolean onPreferenceChange(Preference changed, Object newValue) {
        int value;
        try {
            value = Integer.parseInt(String.valueOf(newValue).trim());
        } catch (NumberFormatException e) {
            return false;
        }
        if (kind == 0) {
            NearestPOIAlongRoute.maxDistance = value;
        } else {
            NearestPOIAlongRoute.maxCount = value;
        }
        preference.setSummary(Integer.toString(value));
        return true;
    }
}
