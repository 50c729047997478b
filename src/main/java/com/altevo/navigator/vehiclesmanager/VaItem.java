package com.altevo.navigator.vehiclesmanager;

import unnamed.VehicleType;

/**
 * A class that represents one list item
 */
public class VaItem {
	/**
	 * DIVIDER and PROFILE items may leave vehicleType null.
	 */
	public enum ItemType {NONE, DIVIDER, PROFILE, SETTING}

	public String value = "";							/**< a text of the item */
	public ItemType type = ItemType.NONE;
	public VehicleType vehicleType = null;				/**< a vehicle type of the item */
}
