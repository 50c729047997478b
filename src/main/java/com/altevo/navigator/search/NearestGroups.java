package com.altevo.navigator.search;

import java.util.Vector;

import unnamed.NearestGroupItem;

// holds list of Nearest POI groups
class NearestGroups
{
	public Vector items = new Vector();

	public NearestGroups() {
	}
		
	// add item to the vector
	public void addItem(String code, String group, String name)
	{
		// items is public and may have been set to null, so it is recreated before adding.
		if (items == null)
			items = new Vector();
		items.add(new NearestGroupItem(code, group, name));
	}   // addItem

}
