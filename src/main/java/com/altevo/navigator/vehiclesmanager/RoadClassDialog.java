/*
 * Shows an alert dialog for editing one road class's two speeds, its preference value and its
 * speed-restrictions switch for a vehicle profile. The caller must set the public profile and
 * parameters fields before the dialog is created, because onCreate reads both to fill the pickers.
 * Speeds are shown in the unit label returned by Core.formatSeparateUnits. The OK button hands the
 * dialog to a RoadClassSaveListener, which reads the widgets back.
 */
package com.altevo.navigator.vehiclesmanager;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.altevo.navigator.Core;
import com.altevo.navigator.R;

import unnamed.OwnerHolder;

public final class RoadClassDialog extends AlertDialog
{
    /**
     * When null, pressing OK closes the dialog without saving anything.
     */
    public OwnerHolder host;
    public NumberPicker extraUrbanPicker;
    public NumberPicker urbanPicker;
    public NumberPicker preferencePicker;
    public SwitchCompat restrictionsSwitch;
    public VehiclesProfile profile;
    public RoadClassParameters parameters;
    /**
     * The unit label shown beside both speed pickers; the save listener appends it to each picker
     * value before converting back.
     */
    public String speedUnit;

    public RoadClassDialog(Context context, int i)
    {
        super(context, i);
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        setIcon(R.drawable.ic_alert_setup);
        View view = ((LayoutInflater)getContext().getSystemService("layout_inflater")).inflate(R.layout.dialog_roadclass_details_maximized, null, false);
        extraUrbanPicker = (NumberPicker)view.findViewById(R.id.extra_urban_speed);
        // Index 0 of the formatted result is parsed as the integer limit; the vehicle type's
        // maximum speed caps both speed pickers.
        extraUrbanPicker.setMaxValue(Integer.parseInt(Core.formatSeparateUnits(VehiclesProfile.getMaxSpeedOfType(profile.getVehicleType()), 3, 0)[0]));
        extraUrbanPicker.setValue(Integer.parseInt(Core.formatSeparateUnits(parameters.extraUrbanSpeed, 3, 0)[0]));
        urbanPicker = (NumberPicker)view.findViewById(R.id.urban_speed);
        urbanPicker.setMaxValue(Integer.parseInt(Core.formatSeparateUnits(VehiclesProfile.getMaxSpeedOfType(profile.getVehicleType()), 3, 0)[0]));
        urbanPicker.setValue(Integer.parseInt(Core.formatSeparateUnits(parameters.urbanSpeed, 3, 0)[0]));
        // Only index 1, the unit label, is used here, so the zero speed passed in does not matter.
        speedUnit = Core.formatSeparateUnits(0.0D, 3, 0)[1];
        ((TextView)view.findViewById(R.id.extra_urban_speed_unit)).setText(speedUnit);
        ((TextView)view.findViewById(R.id.urban_speed_unit)).setText(speedUnit);
        preferencePicker = (NumberPicker)view.findViewById(R.id.preference_value);
        // The preference picker is fixed to the range 0 to 100, with the lower bound taken from
        // the NumberPicker default.
        preferencePicker.setMaxValue(100);
        preferencePicker.setValue(parameters.preference);
        restrictionsSwitch = (SwitchCompat)view.findViewById(R.id.use_speed_restrictions);
        restrictionsSwitch.setChecked(parameters.speedRestrictions);
        setView(view);
        // Button -1 is DialogInterface.BUTTON_POSITIVE, so only the OK button saves.
        setButton(-1, getContext().getResources().getString(android.R.string.ok), new RoadClassSaveListener(this));
        super.onCreate(bundle);
    }
}
