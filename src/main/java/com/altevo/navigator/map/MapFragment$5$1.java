/*
 * Calls the fragment's setNavPoint(1, true). Only if rtgNav then reports a destination is route
 * computation posted to the UI thread.
 */
package com.altevo.navigator.map;

class MapFragment$5$1 implements Runnable
{
    @Override
    public void run()
    {
        listener.fragment.setNavPoint(1, true);

        if (listener.fragment.app.rtgNav.hasDestination())
            MapActivity.instance.runOnUiThread(new MapFragment$5$1$1());
    }

    public final MapFragment$5 listener;

    public MapFragment$5$1(MapFragment$5 l)
    {
        listener = l;
    }
}
