package unnamed;

import android.widget.RadioGroup;

import com.altevo.navigator.NavigatorChooseAppColorTheme;
import com.altevo.navigator.R;

/**
 * Radio group listener of the app screens; kind 1 is the first-run colour theme choice
 * (NavigatorChooseAppColorTheme), which stores the chosen day theme for the activities' themes.
 */
public final class RadioCheckedListener implements RadioGroup.OnCheckedChangeListener {
    public final Object owner;
    public final byte kind;

    public RadioCheckedListener(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        if (this.kind == 1) {
            NavigatorChooseAppColorTheme fragment = (NavigatorChooseAppColorTheme) this.owner;
            String theme = "NavigatorMaterialThemeDay_default";
            if (checkedId == R.id.app_color_theme_white) {
                theme = "NavigatorMaterialThemeDay_white";
            } else if (checkedId == R.id.app_color_theme_app_night) {
                theme = "NavigatorMaterialThemeDay_black";
            }
            fragment.preferences.edit().putString("day_color_theme_id", theme).apply();
        }
    }
}
