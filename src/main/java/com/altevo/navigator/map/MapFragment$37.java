/*
 * Clears pending info state (both flags and any queued showInfoRunnable on the handler) and marks
 * the fragment resumed. It then posts the menu-building MapFragment$37$1 to the UI thread, unless
 * the activity is null or finishing.
 */
package com.altevo.navigator.map;

import android.app.Activity;

class MapFragment$37 implements Runnable
{
    @Override
    public void run()
    {
        fragment.infoScheduled = false;
        fragment.pendingInfo = false;
        fragment.handler.removeCallbacks(fragment.showInfoRunnable);

        fragment.resumed = true;

        Activity activity = fragment.getActivity();

        if  (( activity != null) &&! activity.isFinishing())
            activity.runOnUiThread(new MapFragment$37$1(this));
    }

    public final MapFragment fragment;

    public MapFragment$37(MapFragment owner)
    {
        fragment = owner;
    }
}
