/*
 * Fragment that shows scout settings in a list backed by ScoutSpeedAdapter and writes them to the
 * default shared preferences when paused. onViewCreated creates the adapter and onPause reads its
 * items back, so onPause relies on the view having been created first.
 */
package com.altevo.navigator.preferences;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.altevo.navigator.R;

import java.util.Vector;

import unnamed.ScoutSpeedAdapter;
import unnamed.Setting;

public class ScoutPreferencesFragment extends Fragment {
    public ListView listView = null;




    /**
     * Passing the layout to the Fragment constructor lets the default onCreateView inflate it.
     */
    public ScoutPreferencesFragment() {
        // Default constructor
        super(R.layout.activity_scoutpreferences);
    }

    // Saves the selected scout settings when the fragment is paused.
    @Override
    public final void onPause() {
        // Each item's priority decides how it is saved. Enabled priority-4 keys form a semicolon
        // list, so enabled keys a and b give 'a;b'. Priority-2 items are saved under
        // '/SCOUT/Levels/' plus the key, and priority-5 items under the key itself.
        String selectedScoutSources="";

        ScoutSpeedAdapter adapter = (ScoutSpeedAdapter)listView.getAdapter();

        SharedPreferences login_prefs = PreferenceManager.getDefaultSharedPreferences(adapter.context);


        for (Setting item : (Vector<Setting>) adapter.items)
        {
            if (item.priority == 4)
            {
                if (item.enabled)
                {
                    if (selectedScoutSources.length()>0)
                        selectedScoutSources += ";";
                    selectedScoutSources += item.key;
                }
            }

            if (item.priority == 2) {
                login_prefs.edit().putBoolean("/SCOUT/Levels/" + item.key, item.enabled).apply();
            }

            if (item.priority == 5) {
                login_prefs.edit().putBoolean(item.key, item.enabled).apply();
            }
        }
        // The joined list is written even when it is empty, so disabling every source stores an
        // empty string.
        login_prefs.edit().putString(adapter.context.getString(R.string.cfg_scout_sources), selectedScoutSources).apply();

        super.onPause();
    }


    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        listView = view.findViewById(R.id.preferencelistView);
        ScoutSpeedAdapter adapter = new ScoutSpeedAdapter(getContext(), this);
        listView.setAdapter(adapter);
        listView.setDivider(null);
        listView.setDividerHeight(0);
    }
}
