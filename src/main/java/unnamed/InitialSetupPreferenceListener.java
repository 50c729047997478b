/*
 * Serves the initial setup screen in one of two roles picked by a byte at construction. As a
 * summary provider it turns the stored day theme id into display text, whatever the byte. As a
 * change listener, role 0 recreates the hosting activity so a new theme takes effect, and any
 * other role shows the icon of the newly chosen vehicle. Both change branches return true, so each
 * new value is accepted and stored.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import androidx.preference.Preference;

import com.altevo.navigator.R;
import com.altevo.navigator.preferences.InitialSetupFragment;
import com.altevo.navigator.vehiclesmanager.Vehicles;

public final class InitialSetupPreferenceListener implements Preference.SummaryProvider, Preference.OnPreferenceChangeListener {
    /**
     * 0 selects the activity recreate branch; every other value selects the vehicle icon branch.
     */
    public final byte switching_field;
    public final InitialSetupFragment fragment;

    public InitialSetupPreferenceListener(InitialSetupFragment initialSetupFragment, byte b) {
        this.switching_field = b;
        this.fragment = initialSetupFragment;
    }

    // Summary text for the day colour theme preference
    @Override
    public CharSequence provideSummary(Preference preference) {
        String themeId = preference.getSharedPreferences().getString("day_color_theme_id", "NavigatorMaterialThemeDay_default");
        // The "_black" id maps to the night text, "_white" to the white text, and any other id,
        // including the default, to the default text.
        int textId = !themeId.equals("NavigatorMaterialThemeDay_black")
                ? !themeId.equals("NavigatorMaterialThemeDay_white") ? R.string.app_color_theme_default_text
                : R.string.app_color_theme_white_text : R.string.app_color_theme_night_text;
        return this.fragment.getString(textId);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object obj) {
        switch (this.switching_field) {
            case 0:
                {
                    // The fragment may no longer be attached, in which case there is no activity
                    // and nothing is recreated.
                    Activity activity = this.fragment.getActivity();
                    if (activity != null) {
                        activity.recreate();
                    }
                    return true;
                }
            default:
                {
                    // Show the icon of the newly selected vehicle
                    Drawable drawable = this.fragment.getTintedDrawable(Vehicles.getIconResource(FlavorConfig.vehicleTypeFromName((String) obj)));
                    preference.setIcon(drawable);
                    return true;
                }
        }
    }
}
