/*
 * Shows a dialog for choosing between the free and commercial dataset and for toggling dataset
 * visibility, preloaded from the default shared preferences. The radio group starts on free when
 * the saved dataset is the free id or nothing is saved. The checkbox starts from the saved
 * visibility flag, which defaults to shown. OK and checkbox changes go to handlers that receive
 * this fragment, and the fragment keeps its host SettingsActivity between attach and detach.
 */
package com.altevo.navigator.preferences;

import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import androidx.fragment.app.DialogFragment;

import com.altevo.navigator.R;

import unnamed.CheckedChangeListener4;
import unnamed.ClickHandler;

/**
 *   Class responsible for showing and modification dialog of the dataset preferences
 */
public class DataSetDialogFragment extends DialogFragment
{
    public RadioGroup datasetGroup;

    public SettingsActivity settingsActivity;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.dialog_dataset_preferences, null, false);
        builder.setView(dialogLayout);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());

        //true when the saved DataSet value is the free one
        boolean storedDataSetValue = preferences.getString(getContext().getString(R.string.cfg_saved_dataset), "earth_osm").equals("earth_osm");
        setCancelable(true);

        builder.setTitle(R.string.dataset_fullscreen_caption);
        builder.setPositiveButton(getContext().getString(android.R.string.ok), new ClickHandler(this, (byte) 6));

        datasetGroup = (RadioGroup)dialogLayout.findViewById(R.id.group);
        // Any saved value other than the free id, unknown ones included, selects the commercial
        // button.
        datasetGroup.check(storedDataSetValue ? R.id.free : R.id.commercial);
        //dataset visibility checkbox
        CheckBox mOpenCylceMapLayerCheckBox = (CheckBox)dialogLayout.findViewById(R.id.checkBox);
        mOpenCylceMapLayerCheckBox.setChecked(preferences.getBoolean(getContext().getString(R.string.cfg_show_dataset), true));
        // The checkbox change is handled at once by its listener rather than waiting for OK.
        mOpenCylceMapLayerCheckBox.setOnCheckedChangeListener(new CheckedChangeListener4(this, (byte) 1));

        Dialog alertdialog = builder.create();
        return alertdialog;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Precondition: the host must be a SettingsActivity; any other host makes this cast throw.
        settingsActivity = (SettingsActivity)context;
    }

    @Override
    public final void onDetach() {
        settingsActivity = null;
        super.onDetach();
    }

}
