/*
 * Runnable that refreshes playback progress. It formats elapsed track time as hh:mm:ss and resizes
 * the seek bar if the player's last index has changed. It then sets the bar to the given progress.
 */
package com.altevo.navigator.map;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.altevo.navigator.gps.io.Player;

class MapFragment$26 implements Runnable
{
	public final MapFragment fragment;
	public final int progress;

	public MapFragment$26(MapFragment mapFragment1, int i)
	{
		fragment = mapFragment1;
		progress = i;
	}

	@Override
	public final void run()
	{
		TextView textview = fragment.playerTimeView;
		Object args[] = new Object[3];
		Player player = fragment.app.gpsPlayback.gps;
		long elapsed;
		synchronized(player)
		{
			elapsed = player.positionTimeMillis - player.startTimeMillis;
		}
		// Elapsed ms become whole seconds: 3725000 ms gives 3725 s, shown as 01:02:05. Hours wrap
		// at 24, so 25 hours show as 01.
		long l = elapsed / 1000L;
		args[0] = Integer.valueOf((int)((l / 3600L) % 24L));
		args[1] = Integer.valueOf((int)((l / 60L) % 60L));
		args[2] = Long.valueOf(l % 60L);
		textview.setText(String.format("%02d:%02d:%02d", args));
		int max = fragment.playerSeekBar.getMax();
		Player player1 = fragment.app.gpsPlayback.gps;
		int lastIndex;
		synchronized(player1)
		{
			lastIndex = player1.lastIndex;
		}
		// The max is reset only when it differs, and the index is read again under the lock before
		// setting it.
		if (max != lastIndex)
		{
			ProgressBar bar = fragment.playerSeekBar;
			Player player2 = fragment.app.gpsPlayback.gps;
			int newLastIndex;
			synchronized(player2)
			{
				newLastIndex = player2.lastIndex;
			}
			bar.setMax(newLastIndex);
		}
		fragment.playerSeekBar.setProgress(progress);
	}
}
