package com.altevo.navigator.vehiclesmanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.altevo.navigator.R;

import java.util.Collections;

import unnamed.ClickHandler;
import unnamed.ConfigEntry;
import unnamed.MultiTypeComparator;
import unnamed.VehicleType;
import unnamed.VehiclesListener;

/**
 * Grid of vehicle profiles. It rebuilds the list on VehiclesListener callbacks and after returning
 * from request code 5.
 */
public class VehiclesManagerFragment extends Fragment implements AdapterView.OnItemClickListener, VehiclesListener
{
    public GridView gridView;
    public int selectedPosition = -1;
    public final VehiclesProfile profile = VehiclesProfile.getInstance();

    public VehiclesManagerFragment()
    {
        gridView = null;
    }

    /**
     * Reloads the active profile into the shared singleton before listing, so its settings match
     * the name given to the adapter. Needs gridView from onCreateView and the VehicleAdapter set
     * in onActivityCreated.
     */
    public final void refreshList()
    {
        String s = VehiclesProfile.getInstance().getActiveProfileName();
        profile.loadProfile(s);
        Vehicles vehicles = VehiclesProfile.getInstance().getVehicles(getContext());
        VehiclesManagerAdapter vehicleadapter = (VehiclesManagerAdapter)gridView.getAdapter();
        vehicleadapter.myselected = s;
        vehicleadapter.items.clear();
        // This ordering replaces the one getVehicles already applied.
        Collections.sort(vehicles.items, new MultiTypeComparator((byte)8));
        for(int i = 0; i < vehicles.getCount(); i++)
        {
            String s1 = ((ConfigEntry)vehicles.items.get(i)).name;
            VehicleType vehicletype = ((ConfigEntry)vehicles.items.get(i)).kind;
            VaItem vehicleitem = new VaItem();
            vehicleitem.value = s1;
            // PROFILE is the only item type for which onItemClick opens a menu.
            vehicleitem.type = VaItem.ItemType.PROFILE;
            vehicleitem.vehicleType = vehicletype;
            vehicleadapter.items.add(vehicleitem);
        }

        vehicleadapter.notifyDataSetChanged();
    }

    @Override
    public final void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);
        setRetainInstance(true);
        setHasOptionsMenu(true);
        // The adapter must be set before refreshList, which casts and fills it.
        gridView.setAdapter(new VehiclesManagerAdapter(getActivity()));
        gridView.setOnItemClickListener(this);
        refreshList();
    }

    @Override
    public final void onActivityResult(int i, int j, Intent intent)
    {
        if(i == 5)
        {
            // If the edited profile is the active one, re-activating it refreshes vehicleType and
            // reposts the delayed task. The profile itself is reloaded by refreshList.
            if(VehiclesProfile.getInstance().getActiveProfileName().equals(profile.getName()))
                VehiclesProfile.getInstance().setActiveProfile(VehiclesProfile.getInstance().getActiveProfileName(), false);
            refreshList();
        }
        super.onActivityResult(i, j, intent);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        View view = layoutinflater.inflate(R.layout.fragment_vehiclesmanager_main, null);
        gridView = (GridView)view.findViewById(R.id.vehiclesList);
        return view;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // Kept for the menu click handler, which runs after this method returns.
        selectedPosition = i;
        AlertDialog.Builder dialogbuilderwrapper = new AlertDialog.Builder(getActivity());
        VehiclesManagerAdapter vehicleadapter = (VehiclesManagerAdapter)gridView.getAdapter();
        switch(vehicleadapter.items.get(i).type)
        {
            default:
                break;

            case PROFILE:
                int j = selectedPosition;
                boolean flag;
                String menuItems[];
                // The flag is true when the tapped profile is not the active one.
                if(vehicleadapter.items.get(j).value.compareTo(VehiclesProfile.getInstance().getActiveProfileName()) != 0)
                    flag = true;
                else
                    flag = false;
                menuItems = getResources().getStringArray(R.array.vehiclesmanager_contextmenu);
                // the active profile gets only the first two menu entries
                String shownItems[];
                // The third entry is offered only for inactive profiles. The string array must
                // hold at least three entries, or arraycopy throws.
                if(flag)
                {
                    shownItems = new String[3];
                    System.arraycopy(menuItems, 0, shownItems, 0, 3);
                } else
                {
                    shownItems = new String[2];
                    System.arraycopy(menuItems, 0, shownItems, 0, 2);
                }
                // The dialog title is taken from the tapped cell's text1 view, not from the item
                // name.
                dialogbuilderwrapper.setTitle(((TextView)view.findViewById(android.R.id.text1)).getText());
                dialogbuilderwrapper.setIcon(R.drawable.ic_alert_question);
                dialogbuilderwrapper.setItems(shownItems, new ClickHandler(this, (byte)25));
                dialogbuilderwrapper.show();
                break;
        }
    }

    @Override
    public final void onVehiclesChanged()
    {
        refreshList();
    }
}
