package com.altevo.navigator.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.TwoStatePreference;
import androidx.work.WorkInfo;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerImplExtKt;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.altevo.navigator.MpfcActivity;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.map.Map;
import com.altevo.navigator.map.MapScreen;
import com.altevo.navigator.map.poi.PoiInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.CoordinateFormat;

/** Settings over the map: dialogs that read what init made (the map's POI types, the engine's voices), the night mode the map set, settings the app applies and the next start loads again. */
@RunWith(RobolectricTestRunner.class)
public class SettingsDialogsJobTest {

    /** Opens Settings over the map as the map menu does, one header's screen and the dialog of one of its preferences. */
    private static DialogFragment openDialog(String header, int key) {
        PreferenceFragmentCompat screen = SettingsActivityTest.open(header);
        SettingsActivity activity = (SettingsActivity) screen.getActivity();
        screen.findPreference(activity.getString(key)).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(activity.getString(key));
    }

    /** The hidden-POIs dialog over init's POI types, its one group switched off. */
    private static DisabledPOIsDialogFragment poiGroupSwitchedOff() {
        MapScreen.open();
        // the POI types init reads from the engine for the map style: a group, then its kinds (group\\kind)
        Map.getInstance().poiInfos.items.add(new PoiInfo(10, "Food", "food.png", null));
        Map.getInstance().poiInfos.items.add(new PoiInfo(12, "Food\\Restaurant", "restaurant.png", null));
        Map.getInstance().poiInfos.items.add(new PoiInfo(40, "Food\\Cafe", "cafe.png", null));
        DisabledPOIsDialogFragment poiDialog = (DisabledPOIsDialogFragment) openDialog("pref_map_customisation", R.string.cfg_disabled_pois);
        ListView list = poiDialog.poiList;
        assertEquals(1, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).findViewById(R.id.all).performClick();
        return poiDialog;
    }

    private static String savedHiddenPois() {
        ShadowLooper.idleMainLooper();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        return prefs.getString(RuntimeEnvironment.getApplication().getString(R.string.cfg_disabled_pois), null);
    }

    @Test
    public void aPoiGroupSwitchedOffIsSavedAsHidden() {
        ((AlertDialog) poiGroupSwitchedOff().getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("12,40", savedHiddenPois());
    }

    @Test
    public void inTheAppsNightModeSettingsOpenOnceInTheNightConfiguration() {
        MapScreen.open();
        // the map applies the night setting as init ends; the system stays in day mode
        MpfcActivity.applyUiMode("on");
        ShadowLooper.idleMainLooper();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();

        // AppCompat keeps the app's night instead of recreating the screen for the system's day
        assertEquals(Configuration.UI_MODE_NIGHT_YES, activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        assertFalse(activity.isFinishing());
        MpfcActivity.lastUiMode = 0;
    }

    @Test
    public void mapColoursWithoutSchemesFromTheEngineKeepTheSavedOnes() {
        MapScreen.open();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        String day = RuntimeEnvironment.getApplication().getString(R.string.cfg_mpv_day_color_scheme);
        prefs.edit().putString(day, "default_olp").commit();
        MapColorsDialogFragment colours = (MapColorsDialogFragment) openDialog("pref_map_customisation", R.string.cfg_mpv_day_color_scheme);
        // the engine stand-in has no map styles, so no schemes to list
        assertEquals(0, colours.daySpinner.getAdapter().getCount());

        ((AlertDialog) colours.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("default_olp", prefs.getString(day, null));
    }

    @Test
    public void voiceDialogWithoutInstalledVoicesKeepsTheVoiceAndTellsTheMapTheLanguage() throws Exception {
        MapScreen.open();
        // init creates the sounds player on its own thread
        Thread init = new Thread(() -> NavigatorApplication.instance.getSoundsPlayer());
        init.start();
        init.join();
        LanguagesDialogFragment voices = (LanguagesDialogFragment) openDialog("pref_navigation", R.string.cfg_app_navigation_voice);
        SettingsActivity activity = voices.mySettingsActivity;
        ShadowLooper.idleMainLooper();
        // the engine found no sound packs: no voice to pick, silent and the system voice offered
        assertEquals(2, voices.engineSpinner.getAdapter().getCount());

        voices.voiceDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals("sound_en", prefs.getString(activity.getString(R.string.cfg_app_navigation_voice), "sound_en"));
        assertTrue(activity.isFinishing());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra(activity.getString(R.string.ACTION_EXTRA_LANG), false));
    }

    @Test
    public void aTextToSpeechVoiceWithoutATtsEngineOpensOnTheRecordedVoices() throws Exception {
        MapScreen.open();
        // a sound pack installed, the voice still the text-to-speech one, no TTS engine on the device
        java.io.File pack = new java.io.File(NavigatorApplication.instance.getAppDataStore().rootDir, "data/sounds_de.zip");
        pack.createNewFile();
        try {
            Thread init = new Thread(() -> NavigatorApplication.instance.getSoundsPlayer());
            init.start();
            init.join();
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
            prefs.edit().putString(RuntimeEnvironment.getApplication().getString(R.string.cfg_app_navigation_voice), "en-tts").commit();
            LanguagesDialogFragment voices = (LanguagesDialogFragment) openDialog("pref_navigation", R.string.cfg_app_navigation_voice);
            ShadowLooper.idleMainLooper();

            assertEquals(2, voices.engineSpinner.getAdapter().getCount());
            assertEquals(1, voices.engineSpinner.getSelectedItemPosition());
        } finally {
            pack.delete();
        }
    }

    @Test
    public void coordinateFormatAndNewDataCheckSetInSettingsReachTheAppAndTheNextStart() throws Exception {
        NavigatorApplication app = NavigatorApplication.instance;
        WorkManagerImpl work = WorkManagerImplExtKt.createTestWorkManager(RuntimeEnvironment.getApplication(), new androidx.work.Configuration.Builder()
                .setDefaultProcessName(android.app.Application.getProcessName()).setExecutor(Runnable::run).build(), new WorkManagerTaskExecutor(Runnable::run));
        WorkManagerImpl.setDelegate(work);
        try {
            // the start loads the settings, which queue the new-data check, and registers the loader
            MapScreen.open();
            ListPreference coords = SettingsActivityTest.open("pref_localisation").findPreference(app.getString(R.string.cfg_mpv_coord_type));
            assertEquals("Degrees, minutes and seconds", coords.getEntry());
            if (coords.callChangeListener("2")) coords.setValue("2");
            assertEquals(3, CoordinateFormat.format);
            // a new process starts with the class default; the next start's load applies the stored choice
            CoordinateFormat.format = 1;
            app.settingsHandler.loadPreferences();
            assertEquals(3, CoordinateFormat.format);

            TwoStatePreference check = SettingsActivityTest.open("pref_map_manager").findPreference(app.getString(R.string.cfg_app_check_for_updates));
            assertEquals(WorkInfo.State.ENQUEUED, work.getWorkInfosForUniqueWork("repeated-check-for-new-data").get().get(0).getState());
            check.performClick();
            assertFalse(check.isChecked());
            assertEquals(WorkInfo.State.CANCELLED, work.getWorkInfosForUniqueWork("repeated-check-for-new-data").get().get(0).getState());
        } finally {
            WorkManagerImpl.setDelegate(null);
        }
    }
}
