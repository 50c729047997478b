/*
 * Dialog listener for the simulation speed list. The first item maps to 0, and any other item's
 * text is parsed into the integer passed to showSimulationSpeedMenu.
 */
package com.altevo.navigator.map;

import android.content.DialogInterface;

import com.altevo.navigator.Core;

class MapFragment$17 implements DialogInterface.OnClickListener
{
	public final MapFragment fragment;
	public final String items[];

	public MapFragment$17(MapFragment fragment1, String items1[])
	{
		fragment = fragment1;
		items = items1;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		if (which == 0)
			fragment.showSimulationSpeedMenu(0);
		else
			fragment.showSimulationSpeedMenu((int)Core.parseValue(1, items[which]));
	}
}
