/*
 * Shows the vehicle profiles in a grid and opens a context menu when one is tapped. onCreateView
 * finds the grid, and onActivityCreated attaches a VehiclesManagerAdapter before calling
 * refreshList. That order matters, because refreshList casts the grid's adapter. refreshList loads
 * the active profile into the shared VehiclesProfile singleton, sorts the vehicle list and
 * rebuilds the adapter's items. It also stores the active name in the adapter's myselected field.
 * refreshList runs again when the vehicles listener fires and when request code 5 returns.
 */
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

public class VehiclesManagerFragment extends Fragment implements AdapterView.OnItemClickListener, VehiclesListener
{
    public GridView gridView;
    /**
     * Stays -1 until the first tap; onItemClick stores the tapped position here before building
     * the menu's ClickHandler with this fragment.
     */
    public int selectedPosition = -1;
    /**
     * This is the same object that VehiclesProfile.getInstance() returns, so loading a profile
     * through either reference changes the state every caller sees.
     */
    public final VehiclesProfile profile = VehiclesProfile.getInstance();

    public VehiclesManagerFragment()
    {
        gridView = null;
    }

    public final void refreshList()
    {
        String activeName = VehiclesProfile.getInstance().getActiveProfileName();
        // Loading the active profile makes later calls such as profile.getName() describe it.
        profile.loadProfile(activeName);
        Vehicles vehicles = VehiclesProfile.getInstance().getVehicles(getContext());
        VehiclesManagerAdapter adapter = (VehiclesManagerAdapter)gridView.getAdapter();
        adapter.myselected = activeName;
        adapter.items.clear();
        // getVehicles has already sorted with the same comparator; the list is sorted again in
        // place here.
        Collections.sort(vehicles.items, new MultiTypeComparator((byte)8));
        for(int i = 0; i < vehicles.getCount(); i++)
        {
            String name = ((ConfigEntry)vehicles.items.get(i)).name;
            VehicleType vehicleType = ((ConfigEntry)vehicles.items.get(i)).kind;
            VaItem item = new VaItem();
            item.value = name;
            // PROFILE is the only item type for which onItemClick opens a menu.
            item.type = VaItem.ItemType.PROFILE;
            item.vehicleType = vehicleType;
            adapter.items.add(item);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The fragment object is kept across configuration changes, but its view is recreated, so
        // the adapter is attached again each time.
        setRetainInstance(true);
        setHasOptionsMenu(true);
        gridView.setAdapter(new VehiclesManagerAdapter(getActivity()));
        gridView.setOnItemClickListener(this);
        refreshList();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        if(requestCode == 5)
        {
            // When the currently loaded profile's name matches the active profile name, that
            // profile is activated again without loading. This refreshes the cached vehicleType
            // and reposts the delayed task in setActiveProfile.
            if(VehiclesProfile.getInstance().getActiveProfileName().equals(profile.getName()))
                VehiclesProfile.getInstance().setActiveProfile(VehiclesProfile.getInstance().getActiveProfileName(), false);
            refreshList();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_vehiclesmanager_main, null);
        gridView = (GridView)view.findViewById(R.id.vehiclesList);
        return view;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        selectedPosition = position;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        VehiclesManagerAdapter adapter = (VehiclesManagerAdapter)gridView.getAdapter();
        switch(adapter.items.get(position).type)
        {
            default:
                break;

            case PROFILE:
                int index = selectedPosition;
                boolean inactive;
                String menuItems[];
                // inactive is true when the tapped profile is not the active one.
                if(adapter.items.get(index).value.compareTo(VehiclesProfile.getInstance().getActiveProfileName()) != 0)
                    inactive = true;
                else
                    inactive = false;
                menuItems = getResources().getStringArray(R.array.vehiclesmanager_contextmenu);
                // the active profile gets only the first two menu entries
                String shownItems[];
                if(inactive)
                {
                    shownItems = new String[3];
                    // For an inactive profile the first three strings of the menu array are shown.
                    // The array must hold at least three entries or arraycopy throws.
                    System.arraycopy(menuItems, 0, shownItems, 0, 3);
                } else
                {
                    shownItems = new String[2];
                    System.arraycopy(menuItems, 0, shownItems, 0, 2);
                }
                // The title comes from the tapped cell's android.R.id.text1 view, so the adapter's
                // cell layout must contain it.
                builder.setTitle(((TextView)view.findViewById(android.R.id.text1)).getText());
                builder.setIcon(R.drawable.ic_alert_question);
                builder.setItems(shownItems, new ClickHandler(this, (byte)25));
                builder.show();
                break;
        }
    }

    @Override
    public final void onVehiclesChanged()
    {
        refreshList();
    }
}
