package com.altevo.navigator.map;

import android.widget.SeekBar;

class MapFragment$8 implements SeekBar.OnSeekBarChangeListener
{
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // Only user drags seek; programmatic progress updates are ignored.
        if (fromUser)
        {
            // The reset runs first, on this thread, so it always completes before the seek below.
            new MapFragment$8$1(this).run();

            fragment.app.simulation.player.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {

    }

    public final MapFragment fragment;

    public MapFragment$8(MapFragment f)
    {
        fragment = f;
    }
}
