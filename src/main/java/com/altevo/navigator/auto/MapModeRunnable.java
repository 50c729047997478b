/*
 * Advances the map's display mode for the routing screen when mode is 0, and only invalidates the
 * screen for any other mode. RoutingActionListener action 3 starts the mode-0 path on a new
 * thread, which then refreshes the screen through postRefresh.
 */
package com.altevo.navigator.auto;

import com.altevo.navigator.map.MapModeManager;

public final class MapModeRunnable implements Runnable
{
    public final int mode;
    public final RoutingScreen screen;

    public MapModeRunnable(RoutingScreen screen, int mode)
    {
        this.mode = mode;
        this.screen = screen;
    }

    @Override
    public void run()
    {
        switch (mode)
        {
        case 0:
        MapModeManager.getInstance().cycleMode();
        // Center-off and rotate are passed over by one extra cycle. Only one step is skipped, so
        // if the next mode is also one of them it stays.
        if (MapModeManager.getInstance().mode == MapModeManager.Mode.MODE_CENTER_OFF
                || MapModeManager.getInstance().mode == MapModeManager.Mode.MODE_ROTATE)
        {
            MapModeManager.getInstance().cycleMode();
        }
        if (com.altevo.navigator.map.MapModeManager.getInstance().mode ==
                MapModeManager.Mode.MODE_NAV_ROUTE_OVERVIEW ||
                MapModeManager.getInstance().mode == MapModeManager.Mode.MODE_NAV_LOCAL_MAP)
        {
            // Overview and local-map modes also run the align-map action through the screen's
            // executable.
            screen.executable.execute("ACTION_SHOW_ALIGN_MAP");
        }
        screen.postRefresh();
        break;
        default:
            screen.invalidate();
            break;
        }
    }
}
