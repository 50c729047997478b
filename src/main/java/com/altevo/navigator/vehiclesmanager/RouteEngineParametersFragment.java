package com.altevo.navigator.vehiclesmanager;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import com.altevo.navigator.R;

import unnamed.BufferTracker;
import unnamed.DialogUtils;
import unnamed.ProfileHolder;
import unnamed.Refreshable;
import unnamed.RouteEngineParameter;

//ListFragment for displaying the route engine parameters.
public class RouteEngineParametersFragment extends ListFragment implements Refreshable
{
    public final VehiclesProfile profile;

    public RouteEngineParametersFragment()
    {
        super();
        // The profile is the shared instance, taken once at construction.
        profile = VehiclesProfile.getInstance();
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        this.setRetainInstance(true);

        setListAdapter(new ProfileHolder(getActivity(), profile));
    }

    @Override
    public final void onListItemClick(ListView l, View v, int position) { // CLICK
        K();
        RouteEngineParameter item = (RouteEngineParameter) r.getAdapter().getItem(position);

        // The value is edited in a numeric input dialog prefilled with the current value, with a
        // third button to restore the default. BufferTracker applies the result.
        DialogUtils.buildInputDialog(this.getActivity(),
                item.name, this.getString(R.string.enter_new_value), InputType.TYPE_CLASS_NUMBER, Integer.toString(item.value),
                getString(android.R.string.ok), getString(android.R.string.cancel), getString(R.string.use_default_value),
                new BufferTracker(this, item, (byte) 2)).show();

    }
    
    @Override
    public final void refreshList() { 
        // A new adapter is built rather than refreshed, so the list reflects whatever parameters
        // the profile now holds.
        setListAdapter(new ProfileHolder(this.getActivity(), profile)); 
    }

}
