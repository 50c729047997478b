/*
 * Runnable that leaves HUD display. It clears the hidden flag with a log line, removes the HUD
 * view and swaps listener sets. It then either hides the panel or, in picture-in-picture with a
 * root view, posts a layout step.
 */
package com.altevo.navigator.map;

import com.altevo.utils.log.LogCore;

class MapFragment$19 implements Runnable
{
	public final MapFragment fragment;

	public MapFragment$19(MapFragment fragment1)
	{
		fragment = fragment1;
	}

	@Override
	public final void run()
	{
		if (HUD.hidden)
		{
			HUD.hidden = false;
			LogCore.defaultLogger.info("HUD deactivated");
		}
		fragment.hud.setVisibility(8);
		fragment.detachListeners(true);
		if (!MapActivity.pipActive)
		{
			fragment.setPanelVisibility(false);
		} else
		if (fragment.rootView != null)
			MapActivity.instance.runOnUiThread(new MapFragment$39(fragment));
		fragment.attachListeners(false);
	}
}
