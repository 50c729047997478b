/*
 * Runnable that, for state 1 with listeners attached, turns off draw acceleration and redraws. It
 * redraws again whenever the fragment's pending offset is below 2, so both cases together can
 * redraw twice.
 */
package com.altevo.navigator.map;

class MapFragment$3$4 implements Runnable
{
	public final MapFragment$3 parent;
	public final int state;
	public final boolean listenersAttached;

	public MapFragment$3$4(MapFragment$3 parent1, int i, boolean flag)
	{
		parent = parent1;
		state = i;
		listenersAttached = flag;
	}

	@Override
	public final void run()
	{
		MapFragment mapFragment = parent.mapFragment;
		if (state == 1 && listenersAttached)
		{
			mapFragment.app.map.setUseDrawAcceleration(false);
			mapFragment.mapView.redraw();
		}
		if (mapFragment.pendingOffset < 2)
			mapFragment.mapView.redraw();
	}
}
