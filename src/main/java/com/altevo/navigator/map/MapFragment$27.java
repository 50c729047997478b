/*
 * Runnable that closes GPS playback. It turns map centering off, removes the playback panel from
 * layout, redraws the map and refreshes the panel icon.
 */
package com.altevo.navigator.map;

class MapFragment$27 implements Runnable
{
	public final MapFragment fragment;

	public MapFragment$27(MapFragment mapFragment1)
	{
		fragment = mapFragment1;
	}

	@Override
	public final void run()
	{
		MapModeManager.getInstance().setMode(MapModeManager.Mode.MODE_CENTER_OFF);
		fragment.panelView.setVisibility(8);
		fragment.mapView.redraw();
		fragment.findPanelIcon();
	}
}
