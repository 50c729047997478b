/*
 * Edits one road class's parameters: a speed limit, a distance, a percentage and an enabled flag,
 * with pickers preset from the RoadClassParameters held in p. Both profile and p must be assigned
 * before the dialog is shown, because onCreate reads them to set ranges and starting values. The
 * positive button's listener is given this dialog, whose picker and switch fields are public.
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

public class RoadClassParametersDialog extends AlertDialog {
    public static final int DEFAULT_VALUE = 0;
    public VehiclesProfile profile;
    public NumberPicker percentPicker;
    public SwitchCompat enabledSwitch;
    public NumberPicker distancePicker;
    public NumberPicker limitPicker;
    public String unitLabel;

    public RoadClassParameters p;
    public onButtonPressed listener;

    public RoadClassParametersDialog(Context context, int themeResId)
    {
        super(context, themeResId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        i(2131230989);
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View content = inflater.inflate(2131624044, null, false);

        // initialize the limit
        limitPicker = content.findViewById(R.id.limitPicker);
        // The upper bound is the top speed of the profile's vehicle type, converted by
        // formatSpeed. Element 0 of its result must be a plain integer, or parseInt throws
        // NumberFormatException.
        limitPicker.setMaxValue(Integer.parseInt(Core.formatSpeed(VehiclesProfile.getMaxSpeedOfType(profile.getVehicleType()), 3, DEFAULT_VALUE)[0]));
        limitPicker.setValue(Integer.parseInt(Core.formatSpeed(p.limit, 3, DEFAULT_VALUE)[0]));


        distancePicker = content.findViewById(R.id.distancePicker);
        // The distance picker reuses the speed maximum and the speed formatting, so both pickers
        // share one scale and one unit.
        distancePicker.setMaxValue(Integer.parseInt(Core.formatSpeed(VehiclesProfile.getMaxSpeedOfType(profile.getVehicleType()), 3, DEFAULT_VALUE)[0]));
        distancePicker.setValue(Integer.parseInt(Core.formatSpeed(p.distance, 3, DEFAULT_VALUE)[0]));


        // A zero speed is formatted only to get element 1, the unit text, which then labels both
        // pickers.
        unitLabel = Core.formatSpeed(DEFAULT_VALUE, 3, DEFAULT_VALUE)[1];
        TextView lblSpeed = content.findViewById(R.id.lblSpeed);
        lblSpeed.setText(unitLabel);

        TextView distSpeed = content.findViewById(R.id.lblDistance);
        distSpeed.setText(unitLabel);


        // initialize the percentage picker
        percentPicker = content.findViewById(R.id.percentPicker);
        // The percentage ranges from the picker's default minimum of 0 up to 100.
        percentPicker.setMaxValue(100);
        percentPicker.setValue(p.percent);

        // initialize the Enabled switch
        enabledSwitch = content.findViewById(R.id.enabledSwitch);
        enabledSwitch.setChecked(p.enabled);

        k(content);

        h(BUTTON_POSITIVE,
                getContext().getResources().getString(android.R.string.ok),
                new RoadClassParametersClickListener(this));


        // AlertDialog installs its window content in its own onCreate, so the content above is
        // prepared before this call.
        super.onCreate(savedInstanceState);
    }

    public interface onButtonPressed {
    }
}
