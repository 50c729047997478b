/*
 * Builds the navigation preference screen and adjusts it for licence and feature state. The
 * alternative routes entry is removed, marked as a premium feature, or left as is, depending on
 * premium status, billing provider and whether the app is paid. When traffic is enabled, the
 * traffic list value is rebuilt from two stored booleans; when it is not, the list entry is
 * removed. The Android Auto manual entry gets a click handler.
 */
package com.altevo.navigator.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.otis.Otis;

import unnamed.CallbackRouter;
import unnamed.FlavorConfig;
import unnamed.MultiCallbackAdapter;
import unnamed.ServiceHelper;

public class NavigationPreferenceFragment extends PreferenceFragmentCompat {

    public SettingsActivity settingsActivity;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.pref_navigation, rootKey);

        // alternative routes setting is a premium feature
        CheckBoxPreference alternativeRoutes = (CheckBoxPreference)findPreference(getString(R.string.cfg_nav_alternative_routes));
        // The entry may be absent from the XML, so everything here is skipped when it is missing.
        if (alternativeRoutes != null) {
            Context context = alternativeRoutes.getContext();
            ServiceHelper checker = NavigatorApplication.app.getCarSession();
            // Either of the two feature identifiers is enough to count as premium.
            boolean premium = checker.isPremiumFeature(context, "subscription_premium_alternative_routes")
                    || checker.isPremiumFeature(context, "navigator_premium_alternative_routes");
            // Not premium with provider 4 removes the entry. Not premium in a free app with
            // another provider marks it premium and routes clicks. Premium or a paid app leaves it
            // untouched.
            if (!premium && FlavorConfig.getBillingProvider(context) == 4) {
                // hide preference for this billing provider
                PreferenceCategory cat = findPreference("cat_nav_advanced");
                // The category lookup can return null, and then the entry stays in place.
                if (cat != null)
                    cat.removePreference(alternativeRoutes);
            } else if (!FlavorConfig.isPaidApp(context) && !premium) {
                // mark as premium feature and offer it on click
                alternativeRoutes.setWidgetLayoutResource(R.layout.preference_premium_features);
                alternativeRoutes.setOnPreferenceClickListener(new CallbackRouter(this, (byte) 1));
            }
        }

        // traffic data setting, removed when traffic is not available
        PreferenceCategory cat = findPreference("cat_nav_advanced");
        // A static flag decides whether the traffic entry is kept, not the user's stored choice.
        if (Otis.trafficEnabled) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // With no stored value, traffic counts as enabled exactly when the app is paid.
            boolean trafficEnabled = prefs.getBoolean(getString(R.string.cfg_nav_otis_enabled), FlavorConfig.isPaidApp(NavigatorApplication.app));
            boolean trafficInRoaming = prefs.getBoolean(getString(R.string.cfg_nav_otis_roaming), false);
            // Enabled with roaming gives "2", enabled without roaming gives "1", and disabled
            // gives "0" whatever the roaming flag. This overwrites the list value each time the
            // screen is created.
            prefs.edit().putString(getString(R.string.cfg_nav_otis_value), trafficEnabled ? (trafficInRoaming ? "2" : "1") : "0").apply();
        } else if (cat != null) {
            Preference otis = cat.findPreference(getString(R.string.cfg_nav_otis_value));
            // The cast throws ClassCastException if the entry under this key is not a
            // ListPreference.
            cat.removePreference((ListPreference)otis);
        }

        // Android Auto manual
        findPreference(getString(R.string.cfg_android_auto_manual)).setOnPreferenceClickListener(new MultiCallbackAdapter(this, (byte) 17));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the host is not a SettingsActivity.
        settingsActivity = (SettingsActivity)context;
    }

    @Override
    public void onDetach() {
        settingsActivity = null;
        super.onDetach();
    }
}
