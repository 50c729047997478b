/*
 * Builds the localisation screen from R.xml.pref_localisation and wires the app-language and
 * map-language lists to RestartPreferenceChangeListener instances with codes 0 and 1. The
 * map-language entries are rebuilt at runtime, and the host activity is kept between onAttach and
 * onDetach.
 */
package com.altevo.navigator.preferences;

import android.os.Bundle;
import android.content.Context;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;

import com.altevo.navigator.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.RestartPreferenceChangeListener;

public class LocalisationPreferenceFragment extends PreferenceFragmentCompat {
    public SettingsActivity settingsActivity;

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        super.setPreferencesFromResource(R.xml.pref_localisation, rootKey);

        ListPreference lp = (ListPreference) findPreference(getString(R.string.cfg_app_lang));
        lp.setOnPreferenceChangeListener(new RestartPreferenceChangeListener(this, 0));

        lp = (ListPreference) findPreference(getString(R.string.cfg_map_language));

        // Entries start with the app-language and local-names labels, then each name whose value
        // is exactly "en-rGB", cut before any " (", so "X (Y)" becomes "X".
        List<String> entries = new ArrayList<>();
        entries.add(getString(R.string.app_language));
        entries.add(getString(R.string.local_names));
        String[] langNames = getResources().getStringArray(R.array.languages_names);
        String[] langValues = getResources().getStringArray(R.array.languages_values);
        for (int i=0; i<langValues.length; i++) {
            if (langValues[i].compareTo("en-rGB") == 0) { // single english language
                if(langNames[i].contains(" (")) {
                    entries.add(langNames[i].substring(0, langNames[i].indexOf(" (")));
                }else{
                    entries.add(langNames[i]);
                }
            }
        }

        // Only the entries are replaced; entry values still come from the XML.
        lp.setEntries(entries.toArray(new String[]{}));
        lp.setOnPreferenceChangeListener(new RestartPreferenceChangeListener(this, 1));
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires a SettingsActivity host.
        settingsActivity = (SettingsActivity) context;
    }

    @Override
    public final void onDetach() {
        settingsActivity = null;
        super.onDetach();
    }
}
