package com.altevo.navigator.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.altevo.navigator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Main menu, Address tab: one-line search with the engine the setting picks. */
@RunWith(RobolectricTestRunner.class)
public class AddressSearchJobTest {

    static SearchCenterAddressFragment open(AppCompatActivity activity, String engine) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString(activity.getString(R.string.cfg_current_search_engine), engine).commit();
        SearchCenterAddressFragment fragment = new SearchCenterAddressFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.onCoreInitialized();
        return fragment;
    }

    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void offlineSearchResultShownOnTheMapComesBackWithItsCoordinates() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        SearchCenterAddressFragment fragment = open(activity, "search_engine_mpfc");

        fragment.inputField.setText("48.5 17.25");
        fragment.inputField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> fragment.searchStatus == 3);

        ListView list = fragment.resultsList;
        assertEquals("48.5, 17.25", ((android.location.Address) list.getAdapter().getItem(0)).getAddressLine(0));
        list.performItemClick(null, 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String[] actions = activity.getResources().getStringArray(R.array.result_actions_ids);
        int showOnMap = java.util.Arrays.asList(actions).indexOf("show_on_map");
        Shadows.shadowOf(dialog.getListView()).performItemClick(showOnMap);
        ShadowLooper.idleMainLooper();

        Intent result = Shadows.shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertEquals(174600000, result.getIntExtra(activity.getString(R.string.extra_lat), 0));
        assertEquals(62100000, result.getIntExtra(activity.getString(R.string.extra_lon), 0));
        assertTrue(result.getBooleanExtra(activity.getString(R.string.extra_show_marker), false));
    }

    @Test
    public void hereSearchStaysClosedWithoutTheSubscription() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SearchCenterAddressFragment fragment = open(activity, "search_engine_here");

        fragment.inputField.setText("Main Street");
        fragment.inputField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ShadowLooper.idleMainLooper();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.google_market_search_not_purchased),
                ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(1, fragment.searchStatus);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.google_market_not_connected), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void spokenAddressIsSearched() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SearchCenterAddressFragment fragment = open(activity, "search_engine_mpfc");

        fragment.speakButton.performClick();
        Intent voice = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(android.speech.RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.getAction());
        Intent spoken = new Intent().putStringArrayListExtra(android.speech.RecognizerIntent.EXTRA_RESULTS,
                new java.util.ArrayList<>(java.util.List.of("48.5 17.25", "48 17")));
        Shadows.shadowOf(activity).receiveResult(voice, Activity.RESULT_OK, spoken);
        waitFor(() -> fragment.searchStatus == 3);

        assertEquals("48.5 17.25", fragment.inputField.getText().toString());
        assertEquals("48.5, 17.25", ((android.location.Address) fragment.resultsList.getAdapter().getItem(0)).getAddressLine(0));
    }

    @Test
    public void engineChosenFromTheSwitchMenuIsUsedAndKept() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SearchCenterAddressFragment fragment = open(activity, "search_engine_mpfc");

        fragment.switchEngineButton.performClick();
        ShadowLooper.idleMainLooper();
        android.widget.PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.widget.ListView engines = (android.widget.ListView) popup.getContentView();
        assertEquals(4, engines.getAdapter().getCount());   // the flavour hides both Google engines
        engines.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();

        assertTrue(fragment.searchEngine instanceof com.altevo.navigator.search.engine.RetroSearch);
        // the multi-step engine's own list, without the one-line search panel
        assertTrue(fragment.oldResultsList.isShown());
        assertFalse(fragment.inputField.isShown());
        assertEquals("search_engine_mpfc_old", PreferenceManager.getDefaultSharedPreferences(activity)
                .getString(activity.getString(R.string.cfg_current_search_engine), null));
    }
}
