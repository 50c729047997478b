/*
 * Each click on this view toggles playback of the app's simulation player.
 */
package com.altevo.navigator.map;

import android.view.View;

class MapFragment$9 implements View.OnClickListener
{
    @Override
    public void onClick(View v)
    {
        fragment.app.simulation.player.togglePlayback();
    }

    public final MapFragment fragment;

    public MapFragment$9(MapFragment f)
    {
        fragment = f;
    }
}
