/*
 * Calls rtgNav.resetPosition. MapFragment$8 runs it inline, before seeking the simulation player.
 */
package com.altevo.navigator.map;

class MapFragment$8$1 implements Runnable
{
    @Override
    public void run()
    {
        listener.fragment.app.rtgNav.resetPosition();
    }

    public final MapFragment$8 listener;

    public MapFragment$8$1(MapFragment$8 l)
    {
        listener = l;
    }
}
