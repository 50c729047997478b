package com.altevo.navigator.findnearest;

/**
 * mId is compared with "any" and "imp" by the fragment. mIcoPath must be non-null because the
 * adapter calls length() on it.
 */
class NearestGroup
{
	/**
	 * Creates object containing information about one group of types
	 * 
	 * @param name is optional name identifying group from user's point of view
	 * @param id is type id
	 * @param icoPath is optional icon path
	 */
	NearestGroup(String name, String id, String icoPath)
	{
		mName = name;
    	mId = id;
    	mIcoPath = icoPath;
	}
	
	String mName;
	String mId;
	String mIcoPath;

}
