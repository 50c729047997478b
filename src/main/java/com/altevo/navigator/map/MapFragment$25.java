/*
 * Runnable that opens GPS playback. It switches the map to centered rotation and sizes the seek
 * bar to the player's last index, read under the player's lock. It then shows the playback panel.
 */
package com.altevo.navigator.map;

import android.widget.ProgressBar;

import com.altevo.navigator.gps.io.Player;

class MapFragment$25 implements Runnable
{
	public final MapFragment fragment;

	public MapFragment$25(MapFragment mapFragment1)
	{
		fragment = mapFragment1;
	}

	@Override
	public final void run()
	{
		MapModeManager.getInstance().setMode(MapModeManager.Mode.MODE_CENTER_ROTATE);
		ProgressBar progressbar = fragment.playerSeekBar;
		Player player = fragment.app.gpsPlayback.gps;
		int lastIndex;
		synchronized(player)
		{
			lastIndex = player.lastIndex;
		}
		progressbar.setMax(lastIndex);
		fragment.panelView.setVisibility(0);
		fragment.findPanelIcon();
	}
}
