/*
 * Runnable that zooms the map by 0.1 around the parent's focus point unless the map is in driver
 * view. It then leaves the centered modes, turning center into center-off and center-rotate into
 * rotate, and redraws.
 */
package com.altevo.navigator.map;

class MapFragment$3$3 implements Runnable
{
	public final MapFragment$3 parent;

	public MapFragment$3$3(MapFragment$3 parent1)
	{
		parent = parent1;
	}

	@Override
	public final void run()
	{
		MapFragment mapFragment = parent.mapFragment;
		MapModeManager mapModeManager = MapModeManager.getInstance();
		if (mapModeManager.mode != MapModeManager.Mode.MODE_NAV_DRIVER_VIEW)
			mapFragment.mapView.zoomAt(parent.focusX, 0.1F, parent.focusY);
		if (mapModeManager.mode == MapModeManager.Mode.MODE_CENTER)
			mapModeManager.setMode(MapModeManager.Mode.MODE_CENTER_OFF);
		if (mapModeManager.mode == MapModeManager.Mode.MODE_CENTER_ROTATE)
			mapModeManager.setMode(MapModeManager.Mode.MODE_ROTATE);
		mapFragment.mapView.redraw();
	}
}
