/*
 * Click handler that stops a running route simulation and waits for it, using the fragment's
 * activity; it does nothing when no simulation exists.
 */
package com.altevo.navigator.map;

import android.view.View;

import com.altevo.navigator.navigation.SimulateRoute;

class MapFragment$13 implements View.OnClickListener
{
	public final MapFragment fragment;

	public MapFragment$13(MapFragment fragment1)
	{
		fragment = fragment1;
	}

	@Override
	public final void onClick(View view)
	{
		SimulateRoute simroute = fragment.app.simulateRoute;
		if (simroute != null)
			simroute.stopAndWait(fragment.getActivity());
	}
}
