/*
 * Searches for a route and reports to the fragment's handler: message 2 with the count when
 * positive, otherwise empty message 0.
 */
package com.altevo.navigator.routeinfo;

import com.altevo.navigator.RtgNav;
import com.altevo.navigator.navigation.NavigationStatus;

public final class RouteCountPoster implements Runnable
{
	public final ItineraryFragment$2 caller;
	public final RtgNav nav;

	public RouteCountPoster(ItineraryFragment$2 caller, RtgNav nav)
	{
		this.caller = caller;
		this.nav = nav;
	}

	@Override
	public final void run()
	{
		int count = this.nav.findRoute(NavigationStatus.Status.Source.ENone, true, true);
		// Zero and negative results both end up as message 0.
		if (count > 0)
		{
			caller.fragment.handler.obtainMessage(2, count).sendToTarget();
		}
		else
		{
			caller.fragment.handler.sendEmptyMessage(0);
		}
	}
}
