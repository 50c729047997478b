package com.altevo.navigator.vehiclesmanager;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import com.altevo.navigator.R;

import unnamed.DispatchInterfaceD;
import unnamed.DialogUtils;
import unnamed.Refreshable;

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

        setListAdapter(new RouteEngineParametersAdapter(getActivity(), profile));
    }

    @Override
    public final void onListItemClick(ListView l, View v, int position, long id) { // CLICK
        RepItem item = (RepItem) getListAdapter().getItem(position);
        // Only the limit rows hold a value to edit.
        if (item.valuesSet == null) return;

        // The value is edited in a numeric input dialog prefilled with the current value, with a
        // third button to restore the default; the entered or default value is applied at once.
        DialogUtils.buildInputDialog(this.getActivity(),
                item.text, this.getString(R.string.enter_new_value), InputType.TYPE_CLASS_NUMBER, Integer.toString(item.value),
                getString(android.R.string.ok), getString(android.R.string.cancel), getString(R.string.use_default_value),
                new DispatchInterfaceD() {
                    @Override
                    public void onTextEntered(String text) {
                        try {
                            setValue(item, Integer.parseInt(text.trim()));
                        } catch (NumberFormatException e) {
                            // Not a number: the value stays as it was.
                        }
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onDismiss() {
                        // The neutral button restores the engine's default for this limit.
                        switch (item.type) {
                            case LIMIT_EXPANSION: setValue(item, profile.getAlgorithmExpansionDefaultValue(item.valuesSet.ordinal())); break;
                            case LIMIT_DISTANCE: setValue(item, profile.getAlgorithmDistanceDefaultValue()); break;
                            default: setValue(item, profile.getAlgorithmSpeedDefaultValue()); break;
                        }
                    }
                }).show();

    }
    
    /** Stores one limit of the item's parameter set and shows the new values. */
    public final void setValue(RepItem item, int value) {
        int set = item.valuesSet.ordinal() + 1;
        switch (item.type) {
            case LIMIT_EXPANSION: profile.setAlgorithmExpansionLimit(set, value); break;
            case LIMIT_DISTANCE: profile.setAlgorithmDistanceLimit(set, value); break;
            default: profile.setAlgorithmSpeedLimit(set, value); break;
        }
        refreshList();
    }

    @Override
    public final void refreshList() { 
        // A new adapter is built rather than refreshed, so the list reflects whatever parameters
        // the profile now holds.
        setListAdapter(new RouteEngineParametersAdapter(this.getActivity(), profile)); 
    }

}
