/*
 * Applies the color theme picked in a ColorThemePreference when the user clicks. It finds the
 * index of the adapter's selected theme name and reads that index from the paid-flags array for
 * the current mode, day or night. In an unpaid build, a flag of 0 shows a purchase dialog unless
 * either premium product is owned. Otherwise the theme id is stored and the settings activity is
 * told to apply it.
 */
package com.altevo.navigator.preferences;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.billing.BillingHelper;
import com.altevo.navigator.utils.CommonDlgs;
import com.altevo.navigator.utils.Flavors;

public final class ColorThemeClickListener implements View.OnClickListener {

	public final ColorThemePreference preference;

	public ColorThemeClickListener(final ColorThemePreference preference) {

		this.preference = preference;
	}

	// ColorThemePreference

	@Override
	public final void onClick(View view) {

		final ColorThemePreference preference = this.preference;

		// Day mode holds only when the day radio button is checked; any other state, including
		// none checked, reads the night flags.
		boolean day_mode = preference.themeRadioGroup.getCheckedRadioButtonId() == R.id.daytheme;
		Resources resources = preference.getContext().getResources();
		int[] i = resources.getIntArray(day_mode ? R.array.day_color_theme_paid_flags : R.array.night_color_theme_paid_flags);
		// find index of the selected theme
		int m = 0;
		while (true) {
			ColorThemeAdapter colorThemeAdapter = preference.adapter;
			// Running past the last name means the selected theme is not listed, so m becomes -1
			// and the click does nothing.
			if (m >= colorThemeAdapter.themeNames.length) {
				m = -1;
				break;
			}
			if (colorThemeAdapter.themeNames[m].equals(colorThemeAdapter.selectedTheme)) {
				break;
			}
			m++;
		}
		if (m < 0) {
			return;
		}
		// A flag of 0 marks a theme that must be bought, and paid builds skip this check; for
		// example, m=2 with flags {1,1,0} in a free build reaches the purchase check.
		if (!Flavors.isPaidApp(preference.getContext()) && i[m] == 0) {
			// offer purchase
			BillingHelper bh = NavigatorApplication.instance.getBillingHelper();
			Context ctx = preference.getContext();
			if (!bh.isPurchased(ctx, "subscription_premium_color_themes") && !bh.isPurchased(ctx, "navigator_premium_color_themes")) {
				CommonDlgs.buildSimpleDialog(preference.getContext(), 0, R.string.premium_color_themes_required, 0, new ColorThemePreference$2(preference)).show();
				return;
			}
		}
		String string = preference.adapter.selectedTheme;
		// The id is always written under day_color_theme_id, even in night mode; in day mode it is
		// also kept as the last day theme.
		preference.preferences.edit().putString("day_color_theme_id", string).apply();
		if (day_mode) {
			preference.preferences.edit().putString("last_day_color_theme_id", string).apply();
		}
		if (preference.settingsActivity != null) {
			preference.settingsActivity.handleAction("ACTION_COLOR_THEME");
		}
	}

}
