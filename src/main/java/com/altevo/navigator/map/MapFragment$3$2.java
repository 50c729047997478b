/*
 * Runnable that turns draw acceleration off and then redraws, so the next frame is drawn without
 * it.
 */
package com.altevo.navigator.map;

class MapFragment$3$2 implements Runnable
{
	public final MapFragment$3 parent;

	public MapFragment$3$2(MapFragment$3 parent1)
	{
		parent = parent1;
	}

	@Override
	public final void run()
	{
		MapFragment mapFragment = parent.mapFragment;
		mapFragment.app.map.setUseDrawAcceleration(false);
		mapFragment.mapView.redraw();
	}
}
