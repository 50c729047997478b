package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import androidx.preference.Preference;

import com.altevo.navigator.R;
import com.altevo.navigator.preferences.InitialSetupFragment;
import com.altevo.navigator.vehiclesmanager.Vehicles;

public final class InitialSetupPreferenceListener implements zm1, cn1 {
    public final byte switching_field;
    public final InitialSetupFragment fragment;

    public InitialSetupPreferenceListener(InitialSetupFragment initialSetupFragment, byte b) {
        this.switching_field = b;
        this.fragment = initialSetupFragment;
    }

    // Summary text for the day colour theme preference
    @Override
    public CharSequence b(Preference preference) {
        tn1 manager = preference.o;
        String themeId = (manager != null ? manager.d() : null).getString("day_color_theme_id", "NavigatorMaterialThemeDay_default");
        int textId = !themeId.equals("NavigatorMaterialThemeDay_black")
                ? !themeId.equals("NavigatorMaterialThemeDay_white") ? R.string.app_color_theme_default_text
                : R.string.app_color_theme_white_text : R.string.app_color_theme_night_text;
        return this.fragment.getString(textId);
    }

    @Override
    public boolean c(Preference preference, Object obj) {
        switch (this.switching_field) {
            case 0:
                {
                    Activity activity = this.fragment.getActivity();
                    if (activity != null) {
                        activity.recreate();
                    }
                    return true;
                }
            default:
                {
                    // Show the icon of the newly selected vehicle
                    Drawable drawable = this.fragment.loadIcon(Vehicles.iconResource(VehicleTypes.fromValue((String) obj)));
                    if (preference.x != drawable) {
                        preference.x = drawable;
                        preference.w = 0;
                        preference.j();
                    }
                    return true;
                }
        }
    }
}
