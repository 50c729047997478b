package com.altevo.navigator.routeinfo;

import android.os.Bundle;
import android.view.Menu;

import androidx.fragment.app.ListFragment;

import com.altevo.navigator.R;
import com.altevo.navigator.vehiclesmanager.VehiclesProfile;
import com.altevo.navigator.vehiclesmanager.RoadRestrictionsAdapter;

/**
 * Fragment with vehicle profile route settings.
 */
public class RouteSetupFragment extends ListFragment
{
    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // create list items
        RoadRestrictionsAdapter adapter = new RoadRestrictionsAdapter(getActivity(), true);
        // bind adapter to the fragment
        setListAdapter(adapter);
        // assign callback to list items
        getListView().setOnItemClickListener(adapter);
        // remove list divider
        getListView().setDivider(null);
        getListView().setDividerHeight(0);
        // enable menu inside fragment
        setHasOptionsMenu(true);
    }

    @Override
    public final void onPause()
    {
        // save the vehicle profile in case user changed restrictions
        VehiclesProfile.getInstance().saveProfile();
        // apply active vehicle profile
        VehiclesProfile.getInstance().setActiveProfile(VehiclesProfile.getInstance().getActiveProfileName(), false);
        super.onPause();
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu)
    {
        // hide items of the other tabs
        menu.setGroupVisible(R.id.group_routing_points, false);
        menu.setGroupVisible(R.id.group_itinerary, false);
        super.onPrepareOptionsMenu(menu);
    }
}
