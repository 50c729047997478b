package unnamed;

import android.view.MotionEvent;

import com.altevo.navigator.map.MapFragment;

/**
 * Redraws the software-rendered map after a touch. A lift that ends a manual scroll also ends the
 * fast drawing used while scrolling, so the map is drawn again in full.
 */
public final class TouchTask implements Runnable {
    public final MapTouchListener owner;
    public final int action;
    public final boolean scrolled;

    public TouchTask(MapTouchListener owner, int action, boolean scrolled) {
        this.owner = owner;
        this.action = action;
        this.scrolled = scrolled;
    }

    @Override
    public void run() {
        MapFragment mapFragment = owner.mapFragment;
        if (action == MotionEvent.ACTION_UP && scrolled) {
            mapFragment.app.mapInstance.setUseDrawAcceleration(false);
        }
        mapFragment.mapController.redraw();
    }
}
