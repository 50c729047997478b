/*
 * Runnable that sets the forward button's image to one of two drawables, chosen by the stored
 * flag.
 */
package com.altevo.navigator.map;

class MapFragment$29 implements Runnable
{
	public final MapFragment mapFragment;
	public final boolean flag;

	public MapFragment$29(MapFragment mapFragment1, boolean flag)
	{
		mapFragment = mapFragment1;
		this.flag = flag;
	}

	@Override
	public final void run()
	{
		int resid = flag ? 2131231074 : 2131231073;
		mapFragment.forwardButton.setImageResource(resid);
	}
}
