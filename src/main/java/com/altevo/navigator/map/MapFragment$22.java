/*
 * Runnable that opens the simulation panel showing the current speed. The multiplier is 1000
 * divided by the step delay, so 250 ms gives x4; it is 1 when no simulation exists.
 */
package com.altevo.navigator.map;

import com.altevo.navigator.navigation.SimulateRoute;

class MapFragment$22 implements Runnable
{
	public final MapFragment fragment;

	public MapFragment$22(MapFragment fragment1)
	{
		fragment = fragment1;
	}

	@Override
	public final void run()
	{
		int speed = 1;
		SimulateRoute simroute = fragment.app.simulateRoute;
		if (simroute != null)
			speed = 1000 / simroute.stepDelay;
		fragment.speedText.setText((new StringBuilder()).append("x").append(speed).toString());
		fragment.speedSeekBar.setProgress(speed);
		fragment.simulationPanel.setVisibility(0);
		fragment.findPanelIcon();
	}
}
