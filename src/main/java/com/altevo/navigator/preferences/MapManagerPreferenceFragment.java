package com.altevo.navigator.preferences;

import android.content.Context;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.map.MapActivity;

import unnamed.FlavorConfig;
import unnamed.MapActionListener;
import unnamed.MultiTaskRunner;
import unnamed.StorageChooser;

/**
 * This fragment shows map manager settings.
 */
public class MapManagerPreferenceFragment extends PreferenceFragmentCompat {

    /** The host that carries out the actions of the map manager screen. */
    public interface MapManagerPreferenceFragmentListener {
        void handleAction(String action);
    }

    public SettingsActivity settingsActivity;

    /**
     * "BUY" starts the earth data set purchase only when the data set is an OSM one. Every other
     * action, including "BUY" without it, goes to the running MapActivity. The action is dropped
     * silently when no MapActivity exists. A null action throws NullPointerException.
     */
    public static void dispatchAction(String action) {
        if (action.equals("BUY") && NavigatorApplication.app.isOsm()) {
            NavigatorApplication.app.showBuyEarth();
        } else {
            MapActivity activity = MapActivity.instance;
            if (activity != null)
                activity.startMapManagerAction(action, null);
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.pref_map_manager, rootKey);

        // open MapManager activity
        findPreference(getString(R.string.cfg_map_download)).setOnPreferenceClickListener(new MapActionListener(this, (byte) 2));
        findPreference(getString(R.string.cfg_map_delete)).setOnPreferenceClickListener(new MapActionListener(this, (byte) 3));
        findPreference(getString(R.string.cfg_map_buy)).setOnPreferenceClickListener(new MapActionListener(this, (byte) 4));
        findPreference(getString(R.string.cfg_map_import)).setOnPreferenceClickListener(new MapActionListener(this, (byte) 0));

        // hide dataset selection unless both providers are allowed
        boolean firstAllowed = FlavorConfig.isProviderAllowed(getActivity(), 1);
        // The dataset choice stays visible only when providers 1 and 2 are both allowed. If either
        // one is missing, it is hidden.
        boolean secondAllowed = FlavorConfig.isProviderAllowed(getActivity(), 2);
        Preference dataset = findPreference(getString(R.string.cfg_dataset));
        if (!firstAllowed || !secondAllowed)
            dataset.setVisible(false);

        // rate this app
        findPreference(getString(R.string.cfg_rate)).setOnPreferenceClickListener(new MapActionListener(this, (byte) 1));

        // select storage for map data
        Preference storage = findPreference(getString(R.string.cfg_sdcard));
        // The runner is bound to the storage preference, so the chooser's result can act on that
        // entry.
        final StorageChooser chooser = new StorageChooser(new MultiTaskRunner(this, storage, (byte) 13));
        // A true result leaves the storage entry with its XML visibility and no click listener. A
        // false result shows the entry, installs the click handler and then resolves the current
        // source.
        if (!chooser.selectSingleSource()) {
            storage.setVisible(true);

            storage.setOnPreferenceClickListener(new MultiTaskRunner(this, chooser, (byte) 14));

            chooser.resolveCurrentSource();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not a SettingsActivity.
        settingsActivity = (SettingsActivity)context;
    }

    @Override
    public void onDetach() {
        settingsActivity = null;
        super.onDetach();
    }
}
