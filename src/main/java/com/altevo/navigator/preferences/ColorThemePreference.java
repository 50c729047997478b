/*
 * Builds the app theme chooser dialog. It reads light and dark theme id arrays from resources,
 * keeps only the entries allowed for the current flavor, and shows one list at a time with the
 * saved theme checked. A radio group switches between the light and dark lists through a listener
 * that receives this fragment. The fields lightThemeId and darkThemeId record the entry chosen for
 * each mode. OK is routed through a click handler that onResume swaps onto the button, and
 * settingsActivity is set only when the host is a SettingsActivity.
 */
package com.altevo.navigator.preferences;

import androidx.appcompat.app.AlertDialog;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.altevo.navigator.R;

import unnamed.DialogClickHandler;
import unnamed.DialogOptions;
import unnamed.DelegatingClickListener;
import unnamed.FlavorConfig;
import unnamed.ListItemAdapter;
import unnamed.NightModeHelper;
import unnamed.PreferenceStore;
import unnamed.ThemeChangeListener;

/**
  Class responsible for showing dialog used to choose the color theme
*/
public class ColorThemePreference extends DialogFragment
{
	public static final int DEFAULT_VALUE = 0;

	public ListView themeList;
	public TextView nightSchemeWarning;
	public ListItemAdapter themeAdapter;
	public RadioGroup themeRadioGroup;

	/// color theme identifiers available for selection
	public String[] darkThemeIds;
	/**
	 * Both id arrays stay null when no entry passes the flavor filter, so every reader checks for
	 * null as well as for length zero.
	 */
	public String[] lightThemeIds;
	/**
	 * Set to the saved theme when that theme is not among the light ids, otherwise to the first
	 * dark id, or to empty when there is no dark list.
	 */
	public String darkThemeId;
	public String lightThemeId;

	/// link to shared settings
	public SharedPreferences preferences;

	public SettingsActivity settingsActivity;

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState)
	{
		preferences = PreferenceStore.getSharedPreferences(getContext());

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		final LayoutInflater inflater = requireActivity().getLayoutInflater();
		View dialogLayout = inflater.inflate(R.layout.dialog_color_theme, null);
		builder.setView(dialogLayout);

		builder.setTitle(R.string.pref_app_theme);

		themeList = dialogLayout.findViewById(R.id.color_themes);
		nightSchemeWarning = dialogLayout.findViewById(R.id.night_scheme_warning);

		// define and populate day/night themes internal and mapped names
		String[] dayLightValues = getContext().getResources().getStringArray(R.array.color_theme_day_light_ids);
		// Free flags line up with the id arrays by index; a nonzero flag marks an entry offered
		// without the paid flag.
		int[] dayLightValuesFree = getContext().getResources().getIntArray(R.array.color_theme_day_light_free);
		String[] dayDarkValues = getContext().getResources().getStringArray(R.array.color_theme_day_dark_ids);
		int[] dayDarkValuesFree = getContext().getResources().getIntArray(R.array.color_theme_day_dark_free);

		// Defaults to true, so when the flavor defines no such flag every theme is listed.
		boolean paidVersion = FlavorConfig.getBoolean(getContext(), "paid_app_color_schemes", true);

		//determine color scheme count depending on application flavor and day/night mode
		int dayThemesCount = 0;
		// Example: light ids {A, B, C} with free flags {1, 0} and no paid flag count only A,
		// because B has a zero flag and C has no flag at all. The fill loops repeat the same test
		// so that the counts match the filled slots.
		for (int i = 0; i < dayLightValues.length; i++) {
			if (paidVersion || (i < dayLightValuesFree.length && dayLightValuesFree[i] != 0))
				dayThemesCount++;
		}
		int nightThemesCount = 0;
		for (int i = 0; i < dayDarkValues.length; i++) {
			if (paidVersion || (i < dayDarkValuesFree.length && dayDarkValuesFree[i] != 0))
				nightThemesCount++;
		}
		//initialize arrays with calculated length
		if (dayThemesCount > 0)
			lightThemeIds = new String[dayThemesCount];
		if (nightThemesCount > 0)
			darkThemeIds = new String[nightThemesCount];
		//fill data according to the calculated length
		int j = 0;
		// j walks the filtered array while i walks the source. Because the condition matches the
		// counting loop, j ends exactly at the array length. When the count was zero the array
		// stays null and no slot is written.
		for (int i = 0; i < dayLightValues.length; i++) {
			if (paidVersion || (i < dayLightValuesFree.length && dayLightValuesFree[i] != 0))
				lightThemeIds[j++] = dayLightValues[i];
		}
		j = 0;
		for (int i = 0; i < dayDarkValues.length; i++) {
			if (paidVersion || (i < dayDarkValuesFree.length && dayDarkValuesFree[i] != 0))
				darkThemeIds[j++] = dayDarkValues[i];
		}

		themeRadioGroup = dialogLayout.findViewById(R.id.app_themes_radiogroup);
		// switches the theme list between light and dark themes
		themeRadioGroup.setOnCheckedChangeListener(new ThemeChangeListener(this, (byte) 0));

		// If either list is empty the mode switch has nothing to switch to, so the whole radio
		// group is hidden and only the remaining list is shown.
		if (
			(lightThemeIds == null || lightThemeIds.length == 0)) {
			View lightThemesRadio = dialogLayout.findViewById(R.id.light_themes_radiobutton);
			if (lightThemesRadio != null)
				lightThemesRadio.setEnabled(false);
			themeRadioGroup.setVisibility(View.GONE);
		}
		if (
			(darkThemeIds == null || darkThemeIds.length == 0)) {
			View darkThemesRadio = dialogLayout.findViewById(R.id.dark_themes_radiobutton);
			if (darkThemesRadio != null)
				darkThemesRadio.setEnabled(false);
			themeRadioGroup.setVisibility(View.GONE);
		}


		// extract saved theme value
		String selectedTheme = preferences.getString("day_color_theme_id", "NavigatorMaterialThemeDay_default");

		//find in list and check in dialog
		boolean dayDefault = false;
		// Only the light list is searched; a saved id that is not found there is treated as dark
		// without checking the dark list.
		if (lightThemeIds != null) {
			for (String dayLightValue : lightThemeIds) {
				if (dayLightValue.equals(selectedTheme)) {
					dayDefault = true;
					break;
				}
			}
		}
		// Light match: the light list is shown with the saved id checked, and the dark side starts
		// at its first entry.
		if (dayDefault && lightThemeIds != null){
			lightThemeId = selectedTheme;
			darkThemeId = darkThemeIds != null ? darkThemeIds[0] : "";
			themeRadioGroup.check(R.id.light_themes_radiobutton);
			setThemeList(lightThemeIds, selectedTheme);
		}
		else if (!dayDefault && darkThemeIds != null) {
			lightThemeId = lightThemeIds != null ? lightThemeIds[0] : "";
			darkThemeId = selectedTheme;
			themeRadioGroup.check(R.id.dark_themes_radiobutton);
			setThemeList(darkThemeIds, darkThemeId);
		}
		else {
			// Reached when the saved id is not a light id and there are no dark ids: the light
			// list is shown with nothing checked, and both per-mode ids stay null.
			setThemeList(lightThemeIds != null ? lightThemeIds : darkThemeIds, "");
		}


		// The OK listener given here is replaced in onResume once the dialog exists; Cancel goes
		// to a handler that receives this fragment.
		builder.setPositiveButton(android.R.string.ok, new DialogOptions((byte) 3));
		builder.setNegativeButton(android.R.string.cancel, new DialogClickHandler(this, (byte) 5));

		Dialog alertdialog = builder.create();

		return alertdialog;
	}

	/**
	 * Replaces the list adapter with a new one for themes, with the entry equal to checked marked.
	 * The night-scheme warning is hidden outside night UI mode and otherwise keeps its layout
	 * visibility. The host context must be an Activity, because it is cast.
	 */
	public final void setThemeList(String[] themes, String checked)
	{
		themeAdapter = new ListItemAdapter((Activity)getContext(), themes, checked);
		themeList.setAdapter(themeAdapter);
		if (!NightModeHelper.isNightUiMode())
			if (nightSchemeWarning != null)
				nightSchemeWarning.setVisibility(View.GONE);
	}

	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);
		// the settings, or the initial setup (NavigatorInitialSetup), which has no settings actions
		if (context instanceof SettingsActivity) settingsActivity = (SettingsActivity)context;
	}

	@Override
	public final void onDetach() {
		// Cleared so the fragment keeps no reference to an activity it has left.
		settingsActivity = null;
		super.onDetach();
	}

	/** Replaces the click handler of the positive dialog button
	*/
	@Override
	public final void onResume()
	{
		super.onResume();

		// The dialog's buttons exist only after it has been created and shown, so the swap happens
		// here and not in onCreateDialog. Setting the button's own listener bypasses the builder's
		// listener, so the dialog no longer closes by itself on OK.
		final AlertDialog d = (AlertDialog)getDialog();
		if (d != null)
		{
			d.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new DelegatingClickListener(this, (byte) 4));
		}
	}
}
// end of ColorThemePreference
