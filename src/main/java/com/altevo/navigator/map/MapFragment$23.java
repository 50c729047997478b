/*
 * Runnable that hides the simulation panel. In HUD mode, with the HUD hidden and no
 * picture-in-picture, it also hides the whole panel; in picture-in-picture it posts a layout step.
 */
package com.altevo.navigator.map;

class MapFragment$23 implements Runnable
{
	public final MapFragment fragment;

	public MapFragment$23(MapFragment fragment1)
	{
		fragment = fragment1;
	}

	@Override
	public final void run()
	{
		fragment.simulationPanel.setVisibility(8);
		fragment.findPanelIcon();
		if (fragment.app.settings().isHudMode(fragment.getContext()) && HUD.hidden && !MapActivity.pipActive)
			fragment.setPanelVisibility(false);
		if (MapActivity.pipActive && fragment.rootView != null)
			MapActivity.instance.runOnUiThread(new MapFragment$39(fragment));
	}
}
