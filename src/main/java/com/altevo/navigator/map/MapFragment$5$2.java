/*
 * Deletes the waypoint that rtgNav reports for toolbar.mode and toolbar.state. When there is none,
 * it calls the fragment's setNavPoint(3, false) instead. MapFragment$5 runs it on its own thread.
 */
package com.altevo.navigator.map;

class MapFragment$5$2 implements Runnable
{
    @Override
    public void run()
    {
        if (listener.fragment.app.rtgNav.isWaypoint(toolbar.mode, toolbar.state))
        {
            listener.fragment.app.rtgNav.deleteWaypoint(toolbar.mode, toolbar.state);
        }
        else
        {
            listener.fragment.setNavPoint(3, false);
        }

    }

    public final MapFragment$5 listener;
    public final MapToolbar toolbar;

    public MapFragment$5$2(MapFragment$5 l, MapToolbar t)
    {
        listener = l;
        toolbar = t;
    }
}
