package com.altevo.navigator.vehiclesmanager;

import android.content.Context;

import com.altevo.navigator.R;

// used as list items for various vehicle property lists
// for plain text displaying items, only itemType and text are needed
// for truck parameter items, itemType, truckParameterType are needed
class VpItem
{
	public enum ItemType
	{
		NONE,
		NAME,
		TYPE,
		OPTIMIZATION,
		NUMBER,
		CHECKED,
		DIVIDER
	}

	public ItemType itemType;
	public VehiclesProfile.TruckParameterType truckParameterType;

	public String text;
	public int index;

	/**
	 * This is the plain-text default. TruckParameterType.NONE means the item has no truck
	 * parameter.
	 */
	public VpItem()
	{
		itemType = ItemType.NONE;
		truckParameterType = VehiclesProfile.TruckParameterType.NONE;
		text = "";
		index = 0;
	}

	public static VpItem createNumberItem( Context context, VehiclesProfile.TruckParameterType paramType )
	{
		VpItem item = new VpItem();

		item.itemType = ItemType.NUMBER;
		item.truckParameterType = paramType;
		// The label comes from the setup_truck_items array at the index given by the ordinal, so
		// that array must follow the TruckParameterType order.
		item.text = context.getResources().getStringArray( R.array.setup_truck_items )[ paramType.ordinal() ];

		return item;
	}

}
