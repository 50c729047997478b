/*
 * Runnable that shows the player panel and then refreshes the panel icon.
 */
package com.altevo.navigator.map;

class MapFragment$28 implements Runnable
{
	public final MapFragment mapFragment;

	public MapFragment$28(MapFragment mapFragment1)
	{
		mapFragment = mapFragment1;
	}

	@Override
	public final void run()
	{
		mapFragment.playerPanel.setVisibility(0);
		mapFragment.findPanelIcon();
	}
}
