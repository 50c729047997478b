/*
 * On each zoom-bar change, hides the toolbar unless the cursor view is GONE, then applies the zoom
 * on a new MapFragment$7$1 thread. The method is synchronized on this listener.
 */
package com.altevo.navigator.map;

import android.view.View;

class MapFragment$7 implements VerticalZoomBar.OnZoomListener
{
    @Override
    synchronized public void onZoomChanged(int zoom)
    {
        if (fragment.cursorView.getVisibility() != View.GONE)
            fragment.toolbar.hide(false);

        Thread thread = new Thread(new MapFragment$7$1(this, zoom), "MF MapFragment::onCreateView onZoom");
        thread.start();
    }

    public final MapFragment fragment;

    public MapFragment$7(MapFragment f)
    {
        fragment = f;
    }
}
