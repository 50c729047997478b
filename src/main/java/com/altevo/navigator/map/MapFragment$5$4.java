/*
 * Opens NearestActivity for the map position captured when the toolbar item was chosen. It passes
 * the value 2 under PREF_NEAREST_INFO plus both coordinates, and expects a result under request
 * code 4.
 */
package com.altevo.navigator.map;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.altevo.navigator.R;
import com.altevo.navigator.search.NearestActivity;

class MapFragment$5$4 implements Runnable
{
    @Override
    public void run()
    {
        Fragment fragment = listener.fragment;

        Intent intent = new Intent(fragment.getActivity(), NearestActivity.class);
        intent.putExtra(fragment.getString(R.string.PREF_NEAREST_INFO), 2);
        // position[0] is x and position[1] is y, as filled by MapFragment$5. In driver view these
        // are the MapViewCache longitude and latitude.
        intent.putExtra(fragment.getString(R.string.PREF_NEAREST_INFO_X), position[0]);
        intent.putExtra(fragment.getString(R.string.PREF_NEAREST_INFO_Y), position[1]);
        fragment.getActivity().startActivityForResult(intent, 4);
    }

    public final MapFragment$5 listener;
    public final int[] position;

    public MapFragment$5$4(MapFragment$5 l, int[] pos)
    {
        listener = l;
        position = pos;
    }
}
