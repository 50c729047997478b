package unnamed;

import android.widget.RadioGroup;

import com.altevo.navigator.R;
import com.altevo.navigator.preferences.ColorThemePreference;

/**
 * Light/dark switch of the colour theme dialog: shows the themes of the chosen kind with that
 * kind's current theme checked.
 */
public final class ThemeChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final ColorThemePreference dialog;
    public final byte kind;

    public ThemeChangeListener(ColorThemePreference dialog, byte kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.light_themes_radiobutton) {
            dialog.setThemeList(dialog.lightThemeIds, dialog.lightThemeId);
        } else if (checkedId == R.id.dark_themes_radiobutton) {
            dialog.setThemeList(dialog.darkThemeIds, dialog.darkThemeId);
        }
    }
}
