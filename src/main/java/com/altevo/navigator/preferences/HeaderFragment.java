/*
 * Builds the settings header list from XML, attaches click listeners to the share, shop and donate
 * headers, and hides headers that should not appear. Donate shows only when the flavor allows it,
 * billing is ready and at least one product is available; the testing header shows only at testing
 * level 3.
 */
package com.altevo.navigator.preferences;

import android.os.Bundle;
import androidx.preference.PreferenceFragmentCompat;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;

import unnamed.FlavorConfig;
import unnamed.HeaderPreferenceClickListener;
import unnamed.ServiceHelper;

public class HeaderFragment extends PreferenceFragmentCompat
{
	@Override
	public final void onCreatePreferences(Bundle savedInstanceState, String rootKey)
	{
		setPreferencesFromResource(R.xml.header_preferences, rootKey);
		// Each listener receives this fragment and its own index, from 0 to 2.
		findPreference(getString(R.string.pref_share_header)).setOnPreferenceClickListener(new HeaderPreferenceClickListener(this, 0));
		findPreference(getString(R.string.pref_eshop_header)).setOnPreferenceClickListener(new HeaderPreferenceClickListener(this, 1));
		findPreference(getString(R.string.pref_donate_header)).setOnPreferenceClickListener(new HeaderPreferenceClickListener(this, 2));
		ServiceHelper ic = null;
		ic = NavigatorApplication.instance.getCarSession();

		// The flavor default is true; the billing checks below can only turn it off.
		boolean donatePreferenceEnabled = FlavorConfig.getBoolean(getContext(), "donate", true);

		// donation is offered only when billing is ready and some products are available
		if (NavigatorApplication.instance.getCarSession().isBillingReady())
		{
			ic.getAvailableProducts();
			if (ic.getAvailableProducts().isEmpty())
			{
				donatePreferenceEnabled = false;
			}
		}
		else
			donatePreferenceEnabled = false;
		if (!donatePreferenceEnabled)
			findPreference(getString(R.string.pref_donate_header)).setVisible(false);

		if (NavigatorApplication.instance.testingLevel != 3) {
			findPreference(getString(R.string.pref_testing_header)).setVisible(false);
		}
	}
}
