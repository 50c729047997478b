/*
 * Builds the first-run settings screen from R.xml.pref_initial_setup and fills its list
 * preferences from runtime configuration before the user sees them. The language list is set to
 * the current application language. The vehicle list comes from FlavorConfig's "vehicle_types"
 * array or a fixed default set. The search-engine list is pruned or relabelled according to the
 * flavor's Google and HERE engine modes. Change and summary handling goes to
 * InitialSetupPreferenceListener instances told apart by a byte code, and a storage picker is
 * offered only when no data directory is detected.
 */
package com.altevo.navigator.preferences;

import android.os.Bundle;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.vehiclesmanager.Vehicles;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.FlavorConfig;
import unnamed.InitialSetupPreferenceListener;
import unnamed.MultiTaskRunner;
import unnamed.StorageChooser;
import unnamed.StringUtils;
import unnamed.VehicleType;

public class InitialSetupFragment extends PreferenceFragmentCompat {

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        super.setPreferencesFromResource(R.xml.pref_initial_setup, rootKey);

        ListPreference lp = (ListPreference) findPreference(getString(R.string.cfg_app_lang));
        String ll = NavigatorApplication.instance.getLanguage2();
        // "en" is mapped to the prefs_def_APP_lang default value, so English selects that entry
        // rather than a literal "en"; any other code is used directly as the value.
        lp.setValue(ll.equals("en") ? getString(R.string.prefs_def_APP_lang) : ll);
        lp.setOnPreferenceChangeListener(new InitialSetupPreferenceListener(this, (byte) 0));

        lp = (ListPreference) findPreference(getString(R.string.pref_vehicle_profiles_header));
        VehicleType[] vehicleTypes;
        String[] vehicleTypesStr = FlavorConfig.getStringArray(getContext(), "vehicle_types");
        // With no flavor array, all seven listed vehicle types are offered.
        if (vehicleTypesStr == null) {
            vehicleTypes = new VehicleType[]{VehicleType.EVtBicycle,VehicleType.EVtBus,VehicleType.EVtCar, VehicleType.EVtMotorcycle, VehicleType.EVtMotorhome,VehicleType.EVtPedestrian,VehicleType.EVtTruck};
        } else {
            List<VehicleType> vtypes = new ArrayList<>();
            for (String vts : vehicleTypesStr) {
                // Any string not matched below, including "CAR" or an unknown name, falls back to
                // EVtCar, so each configured string yields exactly one entry and duplicates are
                // kept.
                VehicleType vt=VehicleType.EVtCar;
                switch(vts) {
                    case "PEDESTRIAN": vt=VehicleType.EVtPedestrian; break;
                    case "BICYCLE": vt=VehicleType.EVtBicycle; break;
                    case "MOTORCYCLE": vt=VehicleType.EVtMotorcycle; break;
                    case "MOTORHOME": vt=VehicleType.EVtMotorhome; break;
                    case "BUS": vt=VehicleType.EVtBus; break;
                    case "TRUCK": vt=VehicleType.EVtTruck; break;
                }
                vtypes.add(vt);
            }
            vehicleTypes = vtypes.toArray(new VehicleType[]{});
        }
        // Labels are read from R.array.vehicle_types at position ordinal()-1, so that resource
        // must follow the enum order shifted by one; values come from vehicleTypeName, keeping
        // both arrays the same length and order.
        String[] sa = new String[vehicleTypes.length];
        for (int i=0;i<vehicleTypes.length;i++) {
            sa[i]=getContext().getResources().getStringArray(R.array.vehicle_types)[vehicleTypes[i].ordinal()-1];
        }
        lp.setEntries(sa);
        sa = new String[vehicleTypes.length];
        for (int i=0;i<vehicleTypes.length;i++) {
            sa[i] = FlavorConfig.vehicleTypeName(vehicleTypes[i]);
        }
        lp.setEntryValues(sa);
        // The default is set by name, so it has to match one of the entry values built above.
        lp.setValue(FlavorConfig.vehicleTypeName(FlavorConfig.getDefaultVehicleType(getContext())));
        // The flag defaults to true, so the vehicle choice is hidden only when the flavor
        // explicitly sets first_vehicle_wizard to false.
        if (!FlavorConfig.getBoolean(getContext(),"first_vehicle_wizard",true)) {
            lp.setVisible(false);
        }
        Drawable icon = getTintedDrawable(Vehicles.getIconResource(FlavorConfig.getDefaultVehicleType(getContext())));
        lp.setIcon(icon);
        lp.setOnPreferenceChangeListener(new InitialSetupPreferenceListener(this, (byte) 1));

        lp = (ListPreference) findPreference(getString(R.string.cfg_current_search_engine));
        // Copied into ArrayLists because lists from Arrays.asList are fixed-size and the removals
        // below would throw.
        List<CharSequence> engines_names = new ArrayList<>(Arrays.asList(lp.getEntries()));
        List<CharSequence> engines_values = new ArrayList<>(Arrays.asList(lp.getEntryValues()));
        int se = FlavorConfig.getGoogleSearchEngine(getContext());
        // Mode 3 removes both Google entries; names and values are separate lists, so every
        // removed name needs its matching value removed to keep positions aligned.
        if (se == 3) {
            engines_names.remove(getString(R.string.search_engine_google_autocomplete));
            engines_values.remove(getString(R.string.SEARCH_ENGINE_ID_AUTOCOMPLETE));
            engines_names.remove(getString(R.string.search_engine_prefer_google));
            engines_values.remove(getString(R.string.SEARCH_ENGINE_ID_GOOGLE));
        }
        se = FlavorConfig.getHereSearchEngine(getContext());
        if (se == 3) {
            engines_names.remove(getString(R.string.search_engine_here_autocomplete));
            engines_values.remove(getString(R.string.SEARCH_ENGINE_ID_HERE_AUTOCOMPLETE));
            engines_names.remove(getString(R.string.search_engine_here));
            engines_values.remove(getString(R.string.SEARCH_ENGINE_ID_HERE));
        } else if (!FlavorConfig.isPaidApp(getContext())) { // mark the HERE engines as paid
            String paid = getString(R.string.search_engine_paid);
            String autocomplete = getString(R.string.search_engine_here_autocomplete) + " (" + paid + ")";
            String search = getString(R.string.search_engine_here) + " (" + paid + ")";
            int pos = engines_names.indexOf(getString(R.string.search_engine_here_autocomplete));
            if (pos > 0) {
                engines_names.set(pos, autocomplete);
            }
            pos = engines_names.indexOf(getString(R.string.search_engine_here));
            if (pos > 0) {
                engines_names.set(pos, search);
            }
        }
        lp.setEntries(engines_names.toArray(new CharSequence[]{}));
        lp.setEntryValues(engines_values.toArray(new CharSequence[]{}));
        // The default engine index picks the value: 1 mpfc, 2 HERE, 3 HERE autocomplete, 4 Google,
        // 5 autocomplete, anything else the old mpfc engine; for example index 3 selects
        // "search_engine_here_autocomplete".
        int i = StringUtils.toIndex(FlavorConfig.getDefaultSearchEngine(getContext()));
        lp.setValue(i == 1 ? "search_engine_mpfc" : (i == 2 ? "search_engine_here" : (i == 3 ? "search_engine_here_autocomplete" : (i == 4 ? "search_engine_google" : (i == 5 ? "search_engine_autocomplete" : "search_engine_mpfc_old")))));

        Preference p = findPreference(getString(R.string.cfg_app_color_theme));
        // The colour-theme preference is null-checked, unlike the list preferences above.
        if (p != null) {
            p.setSummaryProvider(new InitialSetupPreferenceListener(this, (byte) 2));
        }

        // When no data directory is found, the chooser reports through a runner tied to the sdcard
        // preference; if it cannot settle on one source, that preference is shown, clicking it
        // runs the chooser again, and the current source is resolved.
        if (!NavigatorApplication.instance.detectDataDirectory()) {
            p = findPreference(getString(R.string.cfg_sdcard));
            StorageChooser chooser = new StorageChooser(new MultiTaskRunner(this, p, (byte) 8));
            if (!chooser.selectSingleSource()) {
                p.setVisible(true);
                p.setOnPreferenceClickListener(new MultiTaskRunner(this, chooser, (byte) 9));
                chooser.resolveCurrentSource();
            }
        }
    }

    // loads the drawable and tints it with the theme's accent colour
    public final Drawable getTintedDrawable(int id) {
        // Returns null while detached, before any resource lookup.
        Context ctx = getContext();
        if (ctx == null) {
            return null;
        }
        Drawable icon = ContextCompat.getDrawable(ctx, id);
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = getContext().getTheme();
        // The accent attribute is resolved with reference following, and its resolved colour data
        // is used as the tint.
        theme.resolveAttribute(R.attr.colorAccent, typedValue, true);
        icon.setTint(typedValue.data);
        return icon;
    }



}
