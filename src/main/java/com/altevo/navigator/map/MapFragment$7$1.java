/*
 * Applies a zoom level from a background thread: sets it on mapView with true, then updates the
 * navigation scale, and refreshes last so the redraw follows both changes.
 */
package com.altevo.navigator.map;

class MapFragment$7$1 implements Runnable
{
    @Override
    public void run()
    {
        listener.fragment.mapView.setZoom(zoom, true);
        listener.fragment.app.rtgNav.updateNavigationScale();
        listener.fragment.mapView.refresh();
    }

    public final MapFragment$7 listener;
    public final int zoom;

    public MapFragment$7$1(MapFragment$7 l, int zm)
    {
        listener = l;
        zoom = zm;
    }
}
