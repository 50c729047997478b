package com.altevo.navigator.findnearest;

import java.util.Vector;

class NearestGroups
{
	Vector<NearestGroup> mItems = new Vector<NearestGroup>();
	
	/**
	 * Configures items of nearest group
	 * 
	 * @param name is name of the group
	 * @param id tells which functional category it is 
	 * @param icoPath tells path to optional icon 
	 */
	public void addItem(String name, String id, String icoPath)
	{
		// Duplicates are kept, and items stay in insertion order, which becomes the list order.
		if (mItems == null)
		{
			mItems = new Vector<NearestGroup>();
        }
        
		mItems.add(new NearestGroup(name, id, icoPath));
	}
	
}
