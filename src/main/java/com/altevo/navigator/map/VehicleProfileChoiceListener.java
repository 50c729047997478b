/*
 * Handles a pick in the vehicle profile list. Picking a different entry saves the current profile,
 * activates the chosen one by its text and updates the menu's vehicle button icon.
 */
package com.altevo.navigator.map;

import com.altevo.navigator.utils.SingleChoiceIcoDlg;
import com.altevo.navigator.vehiclesmanager.Vehicles;
import com.altevo.navigator.vehiclesmanager.VehiclesProfile;

import java.util.Vector;

class VehicleProfileChoiceListener implements SingleChoiceIcoDlg.onButtonPressed {
    /**
     * Index of the entry active when the list opened; picking it again does nothing.
     */
    public final int selected;
    /**
     * The entries are SingleChoiceIcoDlg.TextAndIcon, and their text is the profile name passed to
     * setActiveProfile.
     */
    public final Vector items;

    public VehicleProfileChoiceListener(MapActivity activity, int selected, Vector items) {
        this.selected = selected;
        this.items = items;
    }

    @Override
    public void onItemPressed(int which) {
        if (which != selected) {
            String active = ((SingleChoiceIcoDlg.TextAndIcon) items.get(which)).text;
            // The current profile is saved before the switch.
            VehiclesProfile.getInstance().saveProfile();
            VehiclesProfile.getInstance().setActiveProfile(active, true);
            MenuFragment menuFragment = (MenuFragment) MapActivity.fragmentsManager.findFragment("MENU");
            try {
                // If looking up or setting the active icon throws, a fixed icon resource is set
                // instead.
                menuFragment.vehicleButton.setIcon(Vehicles.getActiveIconResource());
            } catch (Exception e) {
                // fall back to the default vehicle icon
                menuFragment.vehicleButton.setIcon(2131231358);
            }
        }
    }
}
