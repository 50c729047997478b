/*
 * Starts route computation on MapActivity.instance with the flags true, true, false.
 */
package com.altevo.navigator.map;

class MapFragment$5$1$1 implements Runnable
{
    @Override
    public void run()
    {
        MapActivity.instance.computeRoute(true, true, false);
    }

    public MapFragment$5$1$1()
    {
    }
}
