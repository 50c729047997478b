/*
 * Handles OK on a RoadClassDialog by rebuilding RoadClassParameters from its widgets. It writes
 * them into the road restrictions adapter's profile at the adapter's selected index, saves the
 * profile and refreshes the adapter.
 */
package com.altevo.navigator.vehiclesmanager;

import android.content.DialogInterface;

import com.altevo.navigator.Core;

import unnamed.OwnerHolder;

public final class RoadClassSaveListener
        implements android.content.DialogInterface.OnClickListener
{
    public final RoadClassDialog dialog;

    public RoadClassSaveListener(RoadClassDialog roadclassdialog)
    {
        dialog = roadclassdialog;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        RoadClassDialog roadclassdialog = dialog;
        OwnerHolder host = roadclassdialog.host;
        if(host != null)
        {
            // Each speed is converted from the picker number followed by the unit label, for
            // example 90 and the label become "90" plus the label, and the result is truncated to
            // int.
            RoadClassParameters roadclassparameters = new RoadClassParameters((int)Core.convert(3, roadclassdialog.extraUrbanPicker.getValue() + roadclassdialog.speedUnit), (int)Core.convert(3, roadclassdialog.urbanPicker.getValue() + roadclassdialog.speedUnit), roadclassdialog.restrictionsSwitch.isChecked(), roadclassdialog.preferencePicker.getValue());
            // host.target must be a RoadRestrictionsAdapter; any other target makes this cast
            // throw.
            RoadRestrictionsAdapter roadrestrictionsadapter = (RoadRestrictionsAdapter)host.target;
            VehiclesProfile vehiclesprofile = roadrestrictionsadapter.profile;
            vehiclesprofile.setRoadClassParameters(roadrestrictionsadapter.selectedIndex, roadclassparameters);
            vehiclesprofile.saveProfile();
            roadrestrictionsadapter.notifyDataSetChanged();
        }
    }
}
