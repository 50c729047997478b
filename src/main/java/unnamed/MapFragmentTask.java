/*
 * Runnable built by the map touch listener that applies one pinch step to the listener's map
 * fragment, chosen by action. It reads the fragment and the last touch point when it runs, not
 * when it is created.
 */
package unnamed;

import com.altevo.navigator.map.MapFragment;

public final class MapFragmentTask implements Runnable {
    public final MapTouchListener owner;
    public final byte action;

    public MapFragmentTask(MapTouchListener owner, byte action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void run() {
        MapFragment mapFragment;
        NavModeManager navModeManager;
        // 0 switches the map to fast drawing for a pinch, 1 ends it and redraws, and any other
        // value zooms.
        switch (action) {
            case 0:
                owner.mapFragment.app.mapInstance.setUseDrawAcceleration(true);
                break;
            case 1:
                mapFragment = owner.mapFragment;
                mapFragment.app.mapInstance.setUseDrawAcceleration(false);
                mapFragment.mapController.redraw();
                break;
            default:
                mapFragment = owner.mapFragment;
                navModeManager = NavModeManager.getInstance();
                // In mode 1 the zoom is skipped, but the mode changes and the redraw below still
                // run; the 0.1 factor is applied at the last touch point.
                if (navModeManager.mode != 1) {
                    mapFragment.mapController.scaleAt((int) owner.lastTouchX, 0.1f, (int) owner.lastTouchY);
                }
                int currentMode = navModeManager.mode;
                // Mode 4 moves to 5 and mode 6 to 7; the second check reads the mode again after a
                // possible applyMode(5).
                if (currentMode == 4) {
                    navModeManager.applyMode(5);
                }
                if (navModeManager.mode == 6) {
                    navModeManager.applyMode(7);
                }
                mapFragment.mapController.redraw();

        }
    }
}
