/*
 * Runnable that turns on draw acceleration for the map.
 */
package com.altevo.navigator.map;

class MapFragment$3$1 implements Runnable
{
	public final MapFragment$3 parent;

	public MapFragment$3$1(MapFragment$3 parent1)
	{
		parent = parent1;
	}

	@Override
	public final void run()
	{
		parent.mapFragment.app.map.setUseDrawAcceleration(true);
	}
}
