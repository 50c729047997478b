/*
 * Background thread that restores links disabled by a detour, wrapping the call in progress
 * indicator 44 so the UI thread is not blocked.
 */
package com.altevo.navigator.map;

class MapFragment$16 extends Thread
{
	public final MapFragment fragment;

	public MapFragment$16(MapFragment fragment1)
	{
		super("MF MapFragment::cancelDetour");
		fragment = fragment1;
	}

	@Override
	public final void run()
	{
		MapActivity activity = (MapActivity)fragment.getActivity();
		activity.showProgress(44);
		fragment.app.rtgNav.enableDisabledLinks();
		activity.hideProgress(44);
	}
}
