/*
 * Opens MyPlacesActivity to add the captured map position under the group name the user typed, and
 * expects a result under request code 10.
 */
package com.altevo.navigator.map;

import android.content.Intent;

import com.altevo.navigator.R;
import com.altevo.navigator.myplaces.MyPlacesActivity;

class MapFragment$5$5$1 implements Runnable
{
    @Override
    public void run()
    {
        Intent intent = new Intent(listener.listener.fragment.getActivity(), MyPlacesActivity.class);
        // The fragment is reached through the chain listener.listener, which passes through
        // MapFragment$5$5 and then MapFragment$5.
        intent.putExtra(listener.listener.fragment.getString(R.string.PREF_NEAREST_INFO_X), listener.position[0]);
        intent.putExtra(listener.listener.fragment.getString(R.string.PREF_NEAREST_INFO_Y), listener.position[1]);
        intent.putExtra(listener.listener.fragment.getString(R.string.PREF_SELECTED_GROUP_NAME), name);
        // The favourite latitude extra is always 0.0 and the add flag always true; only the
        // coordinates and the name change between calls.
        intent.putExtra(listener.listener.fragment.getString(R.string.TMP_SELECTED_GROUP_FAVOURITE_LATITUDE), 0.0);
        intent.putExtra(listener.listener.fragment.getString(R.string.TMP_ADD_TO_MY_PLACES_FLAG), true);
        listener.listener.fragment.getActivity().startActivityForResult(intent, 10);
    }

    public final MapFragment$5$5 listener;
    public final String name;

    public MapFragment$5$5$1(MapFragment$5$5 l, String n)
    {
        listener = l;
        name = n;
    }
}
