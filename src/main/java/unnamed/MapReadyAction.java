package unnamed;

import com.altevo.navigator.map.MapActivity;

/**
 * Map screen ready: ActionRunnable2 kind 3 asks for navigation to start, runs the actions requested
 * while the map was not ready (unless skipPendingActions) and shows the map.
 */
public final class MapReadyAction {
    public final MapActivity activity;
    public final boolean skipPendingActions;

    public MapReadyAction(MapActivity activity, boolean skipPendingActions) {
        this.activity = activity;
        this.skipPendingActions = skipPendingActions;
    }
}
