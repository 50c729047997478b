package unnamed;

import com.altevo.navigator.map.MapActivity;

/**
 * Loads the TA map data on the map screen (ActionRunnable2 kind 2 selects it and restarts
 * initialisation).
 */
public final class MapLoadAction {
    public final MapActivity activity;

    public MapLoadAction(MapActivity activity) {
        this.activity = activity;
    }
}
