/*
 * Adds live status, delay, speed, update interval and query to a search result. The constructor
 * passes every argument to the superclass, so phone normalization still runs.
 */
package com.altevo.navigator.search;

import java.util.List;

public class RealtimeNearestResult extends NearestResult
{
	public String status;
	public Integer delay;
	public double speed;
	public int updateInterval;
	public String query;
	
	/**
	 * A null delay, unlike zero, makes this return false.
	 */
	public final boolean hasDelay()
	{
		return (delay != null);
	}

    public RealtimeNearestResult(String label, String phoneNumber, String iconCode, int lat, int lon, String details, int sortOrder, int sourceType, int count, boolean hasDetailIcon, List links)
    {
    	super(label, phoneNumber, iconCode, lat, lon, details, sortOrder, sourceType, count, hasDetailIcon, links);
    }
}
