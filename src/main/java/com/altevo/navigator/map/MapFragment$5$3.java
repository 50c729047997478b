/*
 * Started on its own thread by MapFragment$5 for toolbar item 15, which keeps the rtgNav call off
 * the calling thread.
 */
package com.altevo.navigator.map;

class MapFragment$5$3 implements Runnable
{
    @Override
    public void run()
    {
        // skip the next waypoint
        listener.fragment.app.rtgNav.skipNextWaypoint();
    }

    public final MapFragment$5 listener;

    public MapFragment$5$3(MapFragment$5 l)
    {
        listener = l;
    }
}
