/*
 * Dialog listener that holds the selection and option texts for a detour choice. On a click it
 * starts a worker thread with the chosen index, keeping the routing call off the UI thread.
 */
package com.altevo.navigator.map;

import android.content.DialogInterface;

class MapFragment$15 implements DialogInterface.OnClickListener
{
	public final MapFragment fragment;
	public final int selection;
	public final String options[];

	public MapFragment$15(MapFragment fragment1, int selection1, String options1[])
	{
		fragment = fragment1;
		selection = selection1;
		options = options1;
	}

	@Override
	public final void onClick(DialogInterface dialog, int index)
	{
		(new MapFragment$15$1(this, index)).start();
	}
}
