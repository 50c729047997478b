/*
 * Runnable that shows the panel icon or makes it INVISIBLE, which keeps its layout space; it skips
 * the icon when it is null.
 */
package com.altevo.navigator.map;

import android.widget.ImageView;

class MapFragment$24 implements Runnable
{
	public final MapFragment fragment;
	public final boolean visible;

	public MapFragment$24(MapFragment fragment1, boolean flag)
	{
		fragment = fragment1;
		visible = flag;
	}

	@Override
	public final void run()
	{
		ImageView icon = fragment.panelIcon;
		if (icon != null)
			icon.setVisibility(visible ? 0 : 4);
	}
}
