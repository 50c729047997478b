/*
 * Seek bar listener that turns a speed multiplier chosen by the user into the label text and the
 * simulation's step delay; programmatic changes and touch callbacks are ignored.
 */
package com.altevo.navigator.map;

import android.widget.SeekBar;

import com.altevo.navigator.navigation.SimulateRoute;

class MapFragment$12 implements SeekBar.OnSeekBarChangeListener
{
	public final MapFragment fragment;

	public MapFragment$12(MapFragment fragment1)
	{
		fragment = fragment1;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean directUser)
	{
		if (directUser)
		{
			// A zero multiplier is skipped, so the division below never divides by zero.
			if (progress <= 0)
				return;

			fragment.speedText.setText((new StringBuilder()).append("x").append(progress).toString());
			SimulateRoute simroute = fragment.app.simulateRoute;
			// The delay in ms is 1000 divided by the multiplier, truncated: x4 gives 250 and x3
			// gives 333.
			if (simroute != null)
				simroute.stepDelay = (int)(1.0F / (float)progress * 1000F);
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekbar)
	{
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekbar)
	{
	}


}
