package com.altevo.navigator.preferences;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SeekBarPreference;

import com.altevo.navigator.Core;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

import unnamed.PreferencesManager;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /** Opens Settings as the map menu does and one header's screen. */
    static PreferenceFragmentCompat open(String header) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class);
        intent.putExtra(RuntimeEnvironment.getApplication().getString(2132017804), true);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        PreferenceFragmentCompat headers = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.settings_container);
        headers.findPreference(header).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.settings_container);
    }

    @Test
    public void anUnsubscribeAnswerAfterLeavingTheAdvancedSettingsIsOnlyLogged() {
        AdvancedPreferenceFragment advanced = (AdvancedPreferenceFragment) open("pref_advanced");
        SettingsActivity activity = (SettingsActivity) advanced.getActivity();
        // the user goes back to the headers before the server answers
        activity.getSupportFragmentManager().popBackStackImmediate();
        assertNull(advanced.getContext());

        new UnsubscribeResultTask(new UnsubscribeConfirmListener(advanced, "driver@mail.example"), 200, "driver@mail.example").run();

        assertFalse(activity.isFinishing());
    }

    @Test
    public void nightModeChangeIsSavedAndTheMapIsToldToRecreate() {
        PreferenceFragmentCompat screen = open("pref_map_customisation");
        SettingsActivity activity = (SettingsActivity) screen.getActivity();
        assertEquals("Map customisation", activity.titleView.getText().toString());

        ListPreference nightMode = screen.findPreference(activity.getString(R.string.cfg_night_mode));
        if (nightMode.callChangeListener("on")) nightMode.setValue("on");

        assertEquals("on", PreferenceManager.getDefaultSharedPreferences(activity).getString(activity.getString(R.string.cfg_night_mode), null));
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // MapActivity.handleCachedResult recreates the map on this key
        assertTrue(shadow.getResultIntent().getBooleanExtra(activity.getString(2132017766), false));
    }

    @Test
    public void alternativeRoutesOnTheFreeAppOfferTheSubscription() {
        PreferenceFragmentCompat screen = open("pref_navigation");
        SettingsActivity activity = (SettingsActivity) screen.getActivity();

        screen.findPreference(activity.getString(R.string.cfg_nav_alternative_routes)).performClick();

        assertTrue(activity.isFinishing());
        // MapActivity.onActivityResult shows the purchase dialog for this SKU
        assertEquals("subscription_premium_alternative_routes", shadowOf(activity).getResultIntent().getStringExtra(activity.getString(2132017807)));
    }

    @Test
    public void paidColourThemesStayLockedOnTheFreeApp() {
        PreferenceFragmentCompat screen = open("pref_app_customisation");
        SettingsActivity activity = (SettingsActivity) screen.getActivity();
        screen.findPreference(activity.getString(R.string.cfg_app_color_theme)).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        ColorThemePreference themes = (ColorThemePreference) activity.getSupportFragmentManager().findFragmentByTag(activity.getString(R.string.cfg_app_color_theme));
        AlertDialog dialog = (AlertDialog) themes.getDialog();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);

        pick(themes, 1); // White, a paid theme
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(activity.isFinishing());
        assertNull(prefs.getString("day_color_theme_id", null));

        pick(themes, 0); // the free default theme
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("NavigatorMaterialThemeDay_default", prefs.getString("day_color_theme_id", null));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void soundChannelScreenKeepsTheGuidanceVolumeTheVoiceReads() {
        PreferenceFragmentCompat screen = open("pref_navigation");
        SettingsActivity activity = (SettingsActivity) screen.getActivity();
        screen.findPreference("sound_output_channel").performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        PreferenceFragmentCompat channel = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.settings_container);

        SeekBarPreference volume = channel.findPreference(activity.getString(R.string.cfg_app_custom_guidance_volume));
        assertEquals(100, volume.getMax());
        volume.setValue(60);

        assertEquals(60, PreferenceManager.getDefaultSharedPreferences(activity).getInt(activity.getString(R.string.cfg_app_custom_guidance_volume), 100));
    }

    @Test
    public void unitsPickedOnTheLocalisationScreenReachTheEngine() {
        NavigatorApplication app = (NavigatorApplication) RuntimeEnvironment.getApplication();
        // the loader the start's engines step registers
        app.settingsHandler = new PreferencesManager(app);
        PreferenceManager.getDefaultSharedPreferences(app).registerOnSharedPreferenceChangeListener(app.settingsHandler);
        PreferenceFragmentCompat screen = open("pref_localisation");
        ListPreference units = screen.findPreference(app.getString(R.string.cfg_app_unitsystem));
        assertEquals("Metric", units.getEntry());

        if (units.callChangeListener("3")) units.setValue("3");
        assertEquals("Imperial (US)", units.getEntry());
        assertEquals(3, Core.getUnitSystem());
    }

    @Test
    public void englishMapLanguageIsOfferedAndShown() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        prefs.edit().putString(RuntimeEnvironment.getApplication().getString(R.string.cfg_map_language), "2").commit();
        PreferenceFragmentCompat screen = open("pref_localisation");
        ListPreference language = screen.findPreference(screen.getString(R.string.cfg_map_language));

        assertEquals(3, language.getEntries().length);
        assertEquals("English", language.getEntry());
    }

    @Test
    public void sendLogsAddressesTheMailWithTheLogsToSupport() throws Exception {
        NavigatorApplication app = (NavigatorApplication) RuntimeEnvironment.getApplication();
        app.getAppDataStore().setRootDirectory(app.getFilesDir());
        File logs = app.getAppDataStore().getLogDir();
        logs.mkdirs();
        Files.write(new File(logs, "navigator_1.log").toPath(), "started".getBytes());
        PreferenceFragmentCompat screen = open("pref_advanced");
        screen.findPreference(app.getString(R.string.cfg_send_logs)).performClick();

        Intent mail = shadowOf(screen.getActivity()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"support@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(1, mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    private static void pick(ColorThemePreference themes, int row) {
        View view = themes.themeList.getAdapter().getView(row, null, themes.themeList);
        find(view).setChecked(true);
    }

    private static RadioButton find(View v) {
        if (v instanceof RadioButton) return (RadioButton) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            RadioButton r = find(((ViewGroup) v).getChildAt(i));
            if (r != null) return r;
        }
        return null;
    }
}
