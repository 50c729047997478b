/*
 * A ListFragment that lists the parameters of the shared VehiclesProfile through a
 * VehicleParametersAdapter. A row click is dispatched by row type: the name row opens a rename
 * dialog, the optimization row opens a choice handler, and a number row opens a numeric input box.
 * That input box is guarded by a licence check for truck values other than speed. refreshList
 * builds a new adapter so every row reads the profile again.
 */
package com.altevo.navigator.vehiclesmanager;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import com.altevo.navigator.Core;
import com.altevo.navigator.R;

import unnamed.Analytics;
import unnamed.ButtonClickListener;
import unnamed.DialogUtils;
import unnamed.DispatchAdapter2;
import unnamed.FlavorConfig;
import unnamed.MultiActionHandler;
import unnamed.Refreshable;
import unnamed.TaggedDelegate;

//ListFragment for displaying of the Vehicles parameters.

public class VehicleParametersFragment extends ListFragment implements Refreshable
    {
    /**
     * Fetched once in the constructor and shared with every adapter built by this fragment.
     */
    public final VehiclesProfile profile;
    public VehicleSetupFragment setupFragment;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        this.setRetainInstance(true);

        // A new adapter is built here and in refreshList; no adapter is kept between refreshes.
        setListAdapter(new VehicleParametersAdapter(getActivity(), profile));
        getListView().setDividerHeight(0);
        getListView().setDivider(null);

    }

    @Override
    public final void refreshList() { 
        setListAdapter(new VehicleParametersAdapter(getActivity(), profile)); 
    }

    public VehicleParametersFragment() {
        super();
        profile = VehiclesProfile.getInstance();        
        // Logged each time an instance is constructed, including when the framework recreates the
        // fragment.
        Analytics.logEvent("mpfc_vehicle_parameters", "settings_started");
    }

    @Override
    public final void onListItemClick(ListView l, View v, int position, long id) { //CLICK on vehicle parameters list
        VpItem item = (VpItem) getListAdapter().getItem(position);
        // The name row opens the name dialog, the optimization row the optimization choice and a
        // number row a numeric parameter; other rows do nothing.
        switch (item.itemType) {

            case NAME:
                // The current name is passed both as the shown value and as the initial text; the
                // new name goes to a DispatchAdapter2 on this fragment.
                RenameVehicleDialog.showRenameDialog(profile.getName(),
                        profile.getName(), getActivity(), newName -> new DispatchAdapter2(this, (byte) 22).onRenamed(newName), true);
                break;

            case OPTIMIZATION:
                new MultiActionHandler(getActivity(), profile.getOptimization(), new TaggedDelegate(this, (byte) 19));
                break;

            case NUMBER:
                int vehicleMaxSpeed = VehiclesProfile.getMaxSpeedOfType(profile.getVehicleType());
                // The input box is created before the licence check, so a blocked row still
                // creates it but never shows it.
                ValuesWithUnitsInputBox inputDialog = new ValuesWithUnitsInputBox(vehicleMaxSpeed, getActivity(),
                        new MultiActionHandler(this, (byte) 23));

                // check if this feature is available (ie is licensed)
                if (!Core.hasLicenseRight("truck_restrictions") && item.truckParameterType != VehiclesProfile.TruckParameterType.SPEED &&
                        !FlavorConfig.getBoolean(this.getContext(), "edit_truck_parameters_without_license", false)) {
                    // Reached only without the truck_restrictions right, for a row other than
                    // speed, and when the flavour flag is false; speed is always editable.
                    DialogUtils.buildWarningDialog(this.getActivity(), null,
                            this.getString(R.string.vehicleproperties_truck_warning),
                            this.getString(R.string.upgrade), new ButtonClickListener((byte) 3),
                            this.getString(android.R.string.cancel)).show();
                    break;
                }

                double rawVal = 0.;
                switch(item.truckParameterType)
                    {
                    case SPEED:
                        // special handling for the speed limit
                        rawVal = profile.getSpeedLimit();
                        // A speed limit of -1 is replaced with profile.getMaxSpeed(), so the
                        // dialog opens with a real number.
                        if (rawVal == -1)
                            {
                            rawVal = profile.getMaxSpeed();
                            }
                        break;
                    default:
                        // Parameters are read by ordinal plus one, so the enum's first constant
                        // reads parameter 1.
                        rawVal = profile.getTruckParameter(item.truckParameterType.ordinal() + 1);
                        break;
                    }

                inputDialog.showDialog(item.text, item.truckParameterType, rawVal);
                break;

            default:
                break;
        }
    }
}
