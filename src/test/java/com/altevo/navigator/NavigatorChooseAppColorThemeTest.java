package com.altevo.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.RadioButton;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigatorChooseAppColorThemeTest {

    @Test
    public void choosingAThemeStoresItForTheActivities() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        prefs.edit().putString("day_color_theme_id", "NavigatorMaterialThemeDay_black").commit();
        NavigatorChooseAppColorTheme fragment = new NavigatorChooseAppColorTheme();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        RadioButton white = fragment.getView().findViewById(R.id.app_color_theme_white);
        RadioButton night = fragment.getView().findViewById(R.id.app_color_theme_app_night);
        assertTrue(night.isChecked());

        white.performClick();

        assertEquals("NavigatorMaterialThemeDay_white", prefs.getString("day_color_theme_id", null));
    }
}
