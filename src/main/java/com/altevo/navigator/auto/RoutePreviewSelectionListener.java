/*
 * Records which route the user highlighted in the preview list and asks for the map to be redrawn.
 * RoutingActionListener's default action later reads this index to start navigation on that route.
 */
package com.altevo.navigator.auto;

import androidx.car.app.model.ItemList;

public final class RoutePreviewSelectionListener implements ItemList.OnSelectedListener
{
    public final RoutePreviewScreen screen;

    public RoutePreviewSelectionListener(RoutePreviewScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public void onSelected(int index)
    {
        screen.routeIndex = index;
        screen.pendingCallback.execute("ACTION_REDRAW_MAP");
    }
}
