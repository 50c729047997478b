/*
 * Holds a list of vehicle profile entries and maps vehicle types to drawables. Each entry is a
 * ConfigEntry whose name, value and kind carry a title, a key string and a VehicleType. Entries
 * are appended by addItem and removed by matching value. VehiclesProfile gets a filled instance
 * from native code and filters it, and VehiclesManagerFragment reads it by index.
 */
package com.altevo.navigator.vehiclesmanager;

import com.altevo.navigator.R;

import java.util.Vector;

import unnamed.ConfigEntry;
import unnamed.VehicleType;

public class Vehicles {
    public Vector items;

    public Vehicles(){
        items = new Vector();
    }

    /**
     * Reads the singleton's cached vehicleType field, not the native type. Ordinal 0 and any
     * ordinal above 7 fall back to the navigation arrow.
     */
    public static int getActiveIconResource(){
        switch (VehiclesProfile.getInstance().vehicleType.ordinal()){
            case 1: return R.drawable.ic_directions_car_white_36dp;
            case 2: return R.drawable.ic_local_shipping_white_36dp;
            case 3: return R.drawable.ic_directions_walk_white_36dp;
            case 4: return R.drawable.ic_directions_bus_white_36dp;
            case 5: return R.drawable.ic_directions_bike_white_36dp;
            case 6: return R.drawable.ic_directions_caravan_white_36dp;
            case 7: return R.drawable.ic_directions_motorcycle_white_36dp;
            default: return R.drawable.ic_navigation_white_24dp;
        }
    }
    /**
     * Uses the same ordinal mapping with black variants; unmatched ordinals give the empty
     * drawable.
     */
    public static int getIconResource(VehicleType type){
        switch (type.ordinal()){
            case 1: return R.drawable.ic_directions_car_black_36dp;
            case 2: return R.drawable.ic_local_shipping_black_36dp;
            case 3: return R.drawable.ic_directions_walk_black_36dp;
            case 4: return R.drawable.ic_directions_bus_black_36dp;
            case 5: return R.drawable.ic_directions_bike_black_36dp;
            case 6: return R.drawable.ic_directions_caravan_36dp;
            case 7: return R.drawable.ic_directions_motorcycle_black_36dp;
            default: return R.drawable.empty;
        }
    }

    /**
     * Returns null for an index at or past the end; a negative index throws from Vector.get.
     */
    public final ConfigEntry getItem(int i){
        ConfigEntry configEntry = null;

        if (i < items.size()){
            configEntry = (ConfigEntry)items.get(i);
        }

        return configEntry;
    }

    public void addItem(String title, String url, int i){
        // items is public and may have been set to null from outside, so it is recreated before
        // appending.
        if (items == null) items = new Vector();

        VehicleType vehicleType = VehicleType.fromCode(i);
        ConfigEntry configEntry = new ConfigEntry();
        configEntry.name = title;
        configEntry.value = url;
        configEntry.kind = vehicleType;

        items.add(configEntry);
    }

    public final int getCount(){
        if (items != null){
            return items.size();
        }
        else return 0;
    }

    /**
     * Removes only the first entry whose value equals url; with no match the list is left
     * unchanged.
     */
    public final void removeItem(String url){
        if (items != null){
            for (int i = 0; i < items.size(); i++)
                if (((ConfigEntry)items.get(i)).value.equals(url)){
                    items.remove(i);

                    break;
                }
        }
    }
}
