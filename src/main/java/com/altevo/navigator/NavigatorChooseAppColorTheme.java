/*
 * A fragment that shows the app color themes as radio buttons and preselects the one saved under
 * "day_color_theme_id".
 */
package com.altevo.navigator;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import unnamed.RadioCheckedListener;

/** A simple {@link Fragment} subclass. */
public class NavigatorChooseAppColorTheme extends Fragment
{
    public RadioGroup colorThemeGroup;

    public SharedPreferences preferences;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Preferences are fetched here so that onViewCreated, which runs afterwards, can read
        // them.
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        return inflater.inflate(R.layout.fragment_choose_app_color_theme, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        colorThemeGroup = view.findViewById(R.id.app_color_themes_radiogroup);

        int selected = R.id.app_color_theme_app_default;
        String theme = preferences.getString("day_color_theme_id", "NavigatorMaterialThemeDay_default");
        // Only the white and black ids map to their own buttons; the default value and any unknown
        // id select the app default button.
        switch (theme)
        {
            case "NavigatorMaterialThemeDay_white":
                selected = R.id.app_color_theme_white;
                break;
            case "NavigatorMaterialThemeDay_black":
                selected = R.id.app_color_theme_app_night;
                break;
        }
        // The saved choice is checked before the listener is attached, so this initial selection
        // does not trigger it.
        colorThemeGroup.check(selected);

        colorThemeGroup.setOnCheckedChangeListener(new RadioCheckedListener(this, (byte) 1));
    }
}
