package com.altevo.navigator.findnearest;

public class NearestResult
{
	/**
	 * Initializes instance of this class
	 */
	NearestResult(String name, String details, String icoPath, String distance, int meters, boolean reachable)
    {
		// details must be non-null because the loop below calls length() on it.
		mName = name;
    	mDetails = details;
    	mIcoPath = icoPath;
    	mDistance = distance;

    	mDistanceMeters = meters;
    	mReachable = reachable;
    	
    	/* check for phone numbers and remove brackets/- so it is recognized by Android OS */   	
    	for (int i = 0; i < mDetails.length(); i++)
    	{
    		// Cleanup starts only at "+(" followed by a digit. Brackets and dashes are then
    		// removed up to the next space, so "+(420)123-456" becomes "+420123456".
    		if (mDetails.charAt(i) == '+' && i+2 < mDetails.length() && mDetails.charAt(i+1) == '(' 
    			&& mDetails.charAt(i+2) >= '0' && mDetails.charAt(i+2) <= '9')	/* ignore coord., url */
    		{
    			i++;	/* ignore +?(03) */
    			while (i < mDetails.length())
    			{
    				char ch = mDetails.charAt(i);
    				
    				if (ch == ' ')
    					break;
    				
    				if (ch == '(' || ch == ')' || ch == '-')
    				{
    					/* substr(0, i) is up to the position i */
    	    			mDetails = mDetails.substring(0, i) + mDetails.substring(i+1);
    				}
    				else
    					i++;
    			}
    		}
    	}
    }
    
    /**
     * Checks whether this result objects is equal to provided object
     *  
     * @param o is object of "the same" type to be compared to 
     */
    @Override
    public boolean equals(Object o)
    {
    	if (o instanceof NearestResult)
    	{
    		NearestResult nr = (NearestResult)o;
			// Equality uses only name and the already cleaned details. Icon, distance and checked
			// state are ignored.
			if (nr.mDetails.equals(mDetails) && nr.mName.equals(mName))
    			return true;
    	}
    	
    	return false;
	}

	/**
	 * Flag indicating selection of this result
	 */
	public boolean mChecked = false;

    /**
     * Main name of nearest result object (e.g. street name, POI name etc.)
     */
    public String mName;
    
	/**
	 * Contains POI/address details (addresses, phone numbers etc.)
	 */
    public String mDetails;

    /**
     * Optional path to icon shown with the result
     */
    public String mIcoPath;

	/**
	 * Contains optional formatted (e.g., distance) information, e.g., for buildings 
	 * it may be 1.2km 
	 */
    public String mDistance;

	/**
	 * Integer distance in meters
	 */
    public int mDistanceMeters;	

	/**
	 * Flag indicating whether the result is reachable by car
	 */
    public boolean mReachable;
}
