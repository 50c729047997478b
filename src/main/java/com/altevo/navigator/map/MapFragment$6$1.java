/*
 * Prepares the toolbar for point (x, y) on a background thread and returns at once when keepZoom
 * is set. Item 3 is enabled only when the link found there has a cost other than 0xffff. The
 * result of the waypoint check is passed to MapFragment$6$1$1 on the UI thread.
 */
package com.altevo.navigator.map;

import unnamed.Link;

class MapFragment$6$1 implements Runnable
{
    @Override
    public void run()
    {
        if (MapModeManager.getInstance().keepZoom)
            return;

        Link link = listener.fragment.app.rtgNav.getLink(x, y);

        MapToolbar.Item item = toolbar.findItem(3);
        if (item != null)
            item.enabled = (link.cost != 0xffff);

        boolean anNavigation = listener.fragment.app.rtgNav.isWaypoint(x, y);

        // highlight the link where the longpress has occurred
        listener.fragment.app.rtgNav.highlightLink(link, true);

        MapActivity.instance.runOnUiThread(new MapFragment$6$1$1(this, anNavigation));

    }

    public final MapFragment$6 listener;
    public final int x;
    public final int y;
    public final MapToolbar toolbar;

    public MapFragment$6$1(MapFragment$6 l, int px, int py, MapToolbar tb)
    {
        listener = l;
        x = px;
        y = py;
        toolbar = tb;
    }
}
