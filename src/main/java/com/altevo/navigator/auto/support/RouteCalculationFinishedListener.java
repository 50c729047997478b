/*
 * Passes the outcome of a GPS route calculation to the service's listener and clears the service's
 * recalculating flag. It reaches the service through the check listener and that listener's
 * thread.
 */
package com.altevo.navigator.auto.support;

import com.altevo.navigator.utils.RouteCalculator;

class RouteCalculationFinishedListener implements RouteCalculator.OnFinishedListener 
{
    public final RouteCheckResultListener checkResultListener;
    
    RouteCalculationFinishedListener(RouteCheckResultListener checkResultListener)
    {
        this.checkResultListener = checkResultListener;
    }

    @Override
    public void onRoutesFound() 
    {
    	// Reports success before clearing recalculating. onNoRoute does the same with false.
    	checkResultListener.thread.service.listener.onRouteCalculated(true);
    	checkResultListener.thread.service.recalculating = false;
    }

    @Override
    public void onNoRoute() 
    {
    	checkResultListener.thread.service.listener.onRouteCalculated(false);
    	checkResultListener.thread.service.recalculating = false;
    }

	@Override
	public void onRouteChosen(int toRouteIndex) 
	{
		
	}
}
