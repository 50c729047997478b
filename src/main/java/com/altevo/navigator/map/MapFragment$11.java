/*
 * Click handler that asks the GPS playback controls to step backward through the recorded track.
 */
package com.altevo.navigator.map;

import android.view.View;

class MapFragment$11 implements View.OnClickListener
{
	public final MapFragment fragment;

	public MapFragment$11(MapFragment fragment1)
	{
		fragment = fragment1;
	}

	@Override
	public final void onClick(View view)
	{
		fragment.app.gpsPlayback.controls.backward();
	}
}
