package com.altevo.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;

import com.altevo.navigator.preferences.ColorThemePreference;
import com.altevo.navigator.preferences.InitialSetupFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NavigatorInitialSetupTest {

    @Test
    public void chosenSearchEngineIsKeptAndContinueGoesOnWithTheStart() {
        // MapActivity dialog 46 starts it with request 18
        NavigatorInitialSetup activity = Robolectric.buildActivity(NavigatorInitialSetup.class,
                new Intent(RuntimeEnvironment.getApplication(), NavigatorInitialSetup.class)).setup().get();
        activity.getSupportFragmentManager().executePendingTransactions();
        InitialSetupFragment setup = (InitialSetupFragment) activity.getSupportFragmentManager().findFragmentById(R.id.settings);

        ListPreference engine = setup.findPreference(activity.getString(R.string.cfg_current_search_engine));
        if (engine.callChangeListener("search_engine_mpfc")) engine.setValue("search_engine_mpfc");
        ListPreference vehicle = setup.findPreference(activity.getString(R.string.pref_vehicle_profiles_header));
        assertEquals("CAR", vehicle.getValue()); // the flavour's default vehicle

        activity.findViewById(R.id.buttonContinue).performClick();

        assertEquals("search_engine_mpfc", PreferenceManager.getDefaultSharedPreferences(activity)
                .getString(activity.getString(R.string.cfg_current_search_engine), null));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void theColourThemeOpensAsADialogAndTheChosenThemeIsApplied() {
        ActivityController<NavigatorInitialSetup> controller = Robolectric.buildActivity(NavigatorInitialSetup.class,
                new Intent(RuntimeEnvironment.getApplication(), NavigatorInitialSetup.class)).setup();
        NavigatorInitialSetup activity = controller.get();
        ColorThemePreference themes = openThemes(activity);
        AlertDialog dialog = (AlertDialog) themes.getDialog();
        assertTrue(dialog.isShowing());
        themes.themeRadioGroup.check(R.id.dark_themes_radiobutton);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View black = themes.themeList.getChildAt(3);
        assertEquals(activity.getColor(R.color.primary__black), ((ColorDrawable) black.findViewById(R.id.color_primary).getBackground()).getColor());
        ((RadioButton) black.findViewById(R.id.name)).setChecked(true); // Black, a free theme
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals("NavigatorMaterialThemeDay_black", PreferenceManager.getDefaultSharedPreferences(activity).getString("day_color_theme_id", null));
        assertFalse(dialog.isShowing());
        // the setup is shown again in the new theme, and its summary names it
        NavigatorInitialSetup shown = controller.get();
        assertNotSame(activity, shown);
        TypedValue primary = new TypedValue();
        shown.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        assertEquals(activity.getColor(R.color.primary__black), primary.data);
        shown.getSupportFragmentManager().executePendingTransactions();
        InitialSetupFragment setupShown = (InitialSetupFragment) shown.getSupportFragmentManager().findFragmentById(R.id.settings);
        assertEquals("Night", setupShown.findPreference(activity.getString(R.string.cfg_app_color_theme)).getSummary().toString());
    }

    @Test
    public void aPaidThemeOnTheFreeAppEndsAtTheNotPurchasedMessage() {
        NavigatorInitialSetup activity = Robolectric.buildActivity(NavigatorInitialSetup.class,
                new Intent(RuntimeEnvironment.getApplication(), NavigatorInitialSetup.class)).setup().get();
        ColorThemePreference themes = openThemes(activity);
        AlertDialog dialog = (AlertDialog) themes.getDialog();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ((RadioButton) themes.themeList.getChildAt(1).findViewById(R.id.name)).setChecked(true); // a paid light theme
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        AlertDialog notPurchased = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("This item is not purchased.", ((TextView) notPurchased.findViewById(android.R.id.message)).getText().toString());
        notPurchased.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertNull(PreferenceManager.getDefaultSharedPreferences(activity).getString("day_color_theme_id", null));
        assertFalse(activity.isFinishing());
    }

    /** The setup's colour theme entry, clicked: the theme dialog it opens. */
    private static ColorThemePreference openThemes(NavigatorInitialSetup activity) {
        activity.getSupportFragmentManager().executePendingTransactions();
        InitialSetupFragment setup = (InitialSetupFragment) activity.getSupportFragmentManager().findFragmentById(R.id.settings);
        setup.findPreference(activity.getString(R.string.cfg_app_color_theme)).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        return (ColorThemePreference) activity.getSupportFragmentManager()
                .findFragmentByTag(activity.getString(R.string.cfg_app_color_theme));
    }
}
