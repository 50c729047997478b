/*
 * Applies the data set picked in the selection fragment, wakes the init thread, saves whether the
 * selection should be shown again, and removes the fragment registered as "SELECT".
 */
package com.altevo.navigator.map;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import com.altevo.navigator.R;

/**
 * Listener of the map data selection fragment
 */
class DataSetSelectionListener implements MapDataSelectionFragment.OnFragmentInteractionListener {
    public final MapActivity activity;

    public DataSetSelectionListener(MapActivity activity) {
        this.activity = activity;
    }

    public final void onSelectionChanged(String _dataSet, boolean _activateAuto) {
        activity.getNavigatorApp().setDataSet(_dataSet);
        // Woken only after setDataSet, so the thread runs with the new selection already stored.
        activity.getNavigatorApp().wakeInitThread();

        // save the setting
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        SharedPreferences.Editor editor = settings.edit();
        // The saved flag is the inverse of _activateAuto: choosing automatic activation stores
        // false.
        editor.putBoolean(activity.getString(R.string.cfg_show_dataset), !_activateAuto);
        editor.apply();

        MapActivity.fragmentsManager.removeFragment("SELECT", true);
    }
}
