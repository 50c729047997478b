package com.altevo.navigator.findnearest;

import java.util.Vector;

/**
 * Filled item by item, and the order of addItem calls is the order shown in the list.
 */
public class NearestResults
{
	Vector<NearestResult> mItems = new Vector<NearestResult>();
	
	/**
	 * Adds new result item into list
	 * 
	 * @param name is main name (mandatory)
	 * @param details is name of additional details separated by new line (optional)
	 * @param icoPath is path to icon (optional)
	 * @param distance is optional value useful when listing nearest results
	 * @param meters is integer distance from the reference point in meters
	 * @param reachable flag indicating whether object is reachable by car
	 */
	public void addItem(String name, String details, String icoPath, String distance, int meters, boolean reachable)
	{
		if (mItems == null)
		{
			mItems = new Vector<NearestResult>();
        }
        
		mItems.add(new NearestResult(name, details, icoPath, distance, meters, reachable));
	}
	
	/**
	 * Returns items of nearest results
	 * 
	 * @return items of nearest results
	 */
	public Vector<NearestResult> getItems()
	{
		// Returns the vector itself, the same one the fragment reads through mItems.
		return mItems;
	} 
}
