package unnamed;

import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.map.MapFragment;
import com.altevo.navigator.map.MapModeManager;
import com.altevo.navigator.map.MapToolbar;
import com.altevo.navigator.search.Search;

/**
 * Worker-thread look-ups for a point of the map screen. Without a toolbar: the address at the
 * point is shown in the info panel (ActionRunnable2 kind 5 sets the text on the UI thread). With
 * the long-press toolbar: the link at the point is highlighted and the toolbar's link item is
 * enabled only for a link that can be disabled.
 */
public final class MapInfoRunnable implements Runnable {
    public final Object fragment;
    public final int screenX;
    public final int screenY;
    public final MapToolbar toolbar;
    public String streetText;

    public MapInfoRunnable(MapFragment fragment, int screenX, int screenY) {
        this.fragment = fragment;
        this.screenX = screenX;
        this.screenY = screenY;
        this.toolbar = null;
    }

    public MapInfoRunnable(MapFragment fragment, int screenX, int screenY, MapToolbar toolbar) {
        this.fragment = fragment;
        this.screenX = screenX;
        this.screenY = screenY;
        this.toolbar = toolbar;
    }

    @Override
    public void run() {
        MapFragment mapFragment = (MapFragment) fragment;
        if (toolbar != null) {
            if (MapModeManager.getInstance().keepZoom) {
                return;
            }
            Link link = mapFragment.app.routingEngine.getLink(screenX, screenY);
            ToolbarButtonState item = toolbar.findItem(3);
            // A link cost of 0xffff disables item 3.
            if (item != null) {
                item.visible = link.cost != 0xffff;
            }
            mapFragment.app.routingEngine.highlightLink(link, true);
            return;
        }
        int[] coords = new int[2];
        mapFragment.app.mapInstance.screenToMap(coords, screenX, screenY);
        String[] address = Search.getInstance().getAddress(coords[0], coords[1]);
        streetText = address.length > 0 ? address[0] : "";
        MapActivity activity = MapActivity.instance;
        if (activity != null) {
            activity.runOnUiThread(new ActionRunnable2(this, (byte) 5));
        }
    }
}
