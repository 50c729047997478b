package com.altevo.navigator.vehiclesmanager;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import com.altevo.navigator.Core;
import com.altevo.navigator.R;

import unnamed.Analytics;
import unnamed.ButtonClickListener;
import unnamed.DialogInputHolder;
import unnamed.DialogUtils;
import unnamed.DispatchAdapter2;
import unnamed.FlavorConfig;
import unnamed.MultiActionHandler;
import unnamed.Refreshable;
import unnamed.StringUtils;
import unnamed.TaggedDelegate;
import unnamed.VehicleDialogs;
import unnamed.VehicleListAdapter;
import unnamed.VehicleProperty;

//ListFragment for displaying of the Vehicles parameters.

public class VehicleParametersFragment extends ListFragment implements Refreshable
    {
    public final VehiclesProfile profile;
    public VehicleSetupFragment setupFragment;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        this.setRetainInstance(true);

        setListAdapter(new VehicleListAdapter(getActivity(), profile));
        getListView().setDividerHeight(0);
        getListView().setDivider(null);

    }

    @Override
    public final void refreshList() { 
        setListAdapter(new VehicleListAdapter(getActivity(), profile)); 
    }

    public VehicleParametersFragment() {
        super();
        profile = VehiclesProfile.getInstance();        
        // Logged from the constructor, so every instantiation counts, including one made by the
        // system when it recreates the fragment.
        Analytics.logEvent("mpfc_vehicle_parameters", "settings_started");
    }

    @Override
    public final void onListItemClick(ListView l, View v, int position) { //CLICK on vehicle parameters list
        K();
        VehicleProperty item = (VehicleProperty) r.getAdapter().getItem(position);
        // Type ordinal 1 opens the name dialog, 3 the optimization choice and 4 a numeric
        // parameter; other types do nothing.
        switch (StringUtils.ordinalOf(item.type)) {

            case 1:
                VehicleDialogs.show(profile.getName(),
                        profile.getName(), getActivity(), new DispatchAdapter2(this, (byte) 22), true);
                break;

            case 3:
                new MultiActionHandler(getActivity(), profile.getOptimization(), new TaggedDelegate(this, (byte) 19));
                break;

            case 4:
                int vehicleMaxSpeed = VehiclesProfile.getMaxSpeedOfType(profile.getVehicleType());
                DialogInputHolder inputDialog = new DialogInputHolder(vehicleMaxSpeed, getActivity(),
                        new MultiActionHandler(this, (byte) 23));

                // check if this feature is available (ie is licensed)
                if (!Core.hasLicenseRight("truck_restrictions") && item.unit != 6 &&
                        !FlavorConfig.getBoolean(this.getContext(), "edit_truck_parameters_without_license", false)) {
                    DialogUtils.buildWarningDialog(this.getActivity(), null,
                            this.getString(R.string.vehicleproperties_truck_warning),
                            this.getString(R.string.upgrade), new ButtonClickListener((byte) 3),
                            this.getString(android.R.string.cancel)).show();
                    break;
                }

                double rawVal = 0.;
                switch(StringUtils.ordinalOf(item.unit))
                    {
                    case 5:
                        // special handling for the speed limit
                        rawVal = profile.getSpeedLimit();
                        // A speed limit of -1 is treated as unset, so the profile's maximum speed
                        // is offered instead.
                        if (rawVal == -1)
                            {
                            rawVal = profile.getMaxSpeed();
                            }
                        break;
                    default:
                        rawVal = profile.getTruckParameter(item.unit);
                        break;
                    }

                inputDialog.show(item.label, item.unit, rawVal);
                break;

            default:
                break;
        }
    }
}
