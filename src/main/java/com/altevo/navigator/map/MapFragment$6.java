/*
 * Before the toolbar is shown at point (px, py), starts MapFragment$6$1 on a new thread so its
 * rtgNav lookups run off the calling thread.
 */
package com.altevo.navigator.map;

class MapFragment$6 implements MapToolbar.OnAboutToDisplayListener
{
    @Override
    public void onAboutToDisplay(MapToolbar toolbar, int px, int py)
    {
        Thread thread = new Thread(new MapFragment$6$1(this, px, py, toolbar), "MF MapFragment::onCreateView onAboutToDisplay");
        thread.start();
    }

    public final MapFragment fragment;

    public MapFragment$6(MapFragment f)
    {
        fragment = f;
    }
}
