/*
 * Shows a dialog with day and night colour-scheme spinners filled from the map's scheme list,
 * preselecting the schemes stored in default shared preferences. The list is kept in colorSchemes
 * so that getSchemeId, called later for either spinner, maps its selected item back through the
 * same entries. The OK button's ClickHandler receives this fragment.
 */
package com.altevo.navigator.preferences;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.altevo.navigator.R;
import com.altevo.navigator.map.Map;

import java.util.ArrayList;

import unnamed.ClickHandler;
import unnamed.KeyValueEntry;
import unnamed.KeyValueList;
import unnamed.NamedValueAdapter;

public class MapColorsDialogFragment extends DialogFragment {
    public KeyValueList colorSchemes;
    public Spinner daySpinner;
    public Spinner nightSpinner;


    @NonNull
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {

        String poitype;
        String mDayScheme;
        String mNightScheme;

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        Resources r = getContext().getResources();

        colorSchemes = Map.getInstance().getMapColorSchemes();

        // Get the layout inflater and inflate view for the dialog
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_map_colours, null);

        daySpinner = (Spinner) dialogView.findViewById(R.id.daySchemeSpinner);
        nightSpinner =  (Spinner) dialogView.findViewById(R.id.nightSchemeSpinner);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Defaults are "default_olp" for day, "dk_nite_olp" for night and "outlined" for the POI
        // type when nothing is stored.
        mDayScheme = preferences.getString(getContext().getString(R.string.cfg_mpv_day_color_scheme), "default_olp");
        mNightScheme = preferences.getString(getContext().getString(R.string.cfg_mpv_night_color_scheme), "dk_nite_olp");
        poitype = preferences.getString(getContext().getString(R.string.cfg_mpv_preferred_poi_type), "outlined");

        if (poitype.equals("outlined")) {
            if (mDayScheme.contains("olp")) {
                mNightScheme.contains("olp");
            }
        } else if (poitype.equals("circular") && !mDayScheme.contains("olp")) {
            mNightScheme.contains("olp");
        }

        // Kind 1 gives the day list and kind 2 the night list; each adapter gets the list's values
        // as names and its keys as ids.
        KeyValueList dayvalues = colorSchemes.filterByKind(1);
        KeyValueList nightvalues = colorSchemes.filterByKind(2);

        NamedValueAdapter daySpinnerAdapter = new NamedValueAdapter(getContext(), (String[]) dayvalues.values().toArray(new String[0]), (String[]) dayvalues.keys().toArray(new String[0]));
        NamedValueAdapter nightSpinnerAdapter = new NamedValueAdapter(getContext(), (String[]) nightvalues.values().toArray(new String[0]), (String[]) nightvalues.keys().toArray(new String[0]));
        daySpinner.setAdapter(daySpinnerAdapter);
        nightSpinner.setAdapter(nightSpinnerAdapter);

        // Stored scheme ids become values through findValue and are then located in the adapters;
        // a value not found gives a negative position, which the selection below turns into 0.
        String daySchemeVal = colorSchemes.findValue(mDayScheme);
        String nightSchemeVal = colorSchemes.findValue(mNightScheme);

        int dayAdapterpos = daySpinnerAdapter.getPosition(daySchemeVal);
        int nightAdapterpos = nightSpinnerAdapter.getPosition(nightSchemeVal);

        //preselect items in the adapter spinner
        daySpinner.setSelection(dayAdapterpos < 0 ? 0 : dayAdapterpos);
        nightSpinner.setSelection(nightAdapterpos < 0 ? 0 : nightAdapterpos);

        builder.setPositiveButton(getContext().getResources().getString(android.R.string.ok), new ClickHandler(this, (byte) 15));
        builder.setTitle(r.getString(R.string.pref_map_appearance));
        builder.setIcon(R.drawable.ic_alert_setup);
        builder.setView(dialogView);

        return builder.create();
    }

    /**
     * Returns null when nothing is selected or no entry key equals the selected item's text;
     * otherwise the value of the first matching entry, so onCreateDialog must have filled
     * colorSchemes first.
     */
    public final String getSchemeId(Spinner spinner) {
        String s =  (spinner.getSelectedItemPosition()>=0) ? spinner.getSelectedItem().toString() : null;
        if (s != null) {
            for(KeyValueEntry entry : (ArrayList<KeyValueEntry>)colorSchemes.entries) {
                if (entry.key.equals(s))
                    return entry.value;
            }
        }
        return null;
    }
}
