package unnamed;

import com.altevo.navigator.map.Map;
import com.altevo.navigator.map.MapViewCache;
import com.altevo.navigator.map.gles.GLESMapComponent;

public final class MapZoomResetTask
implements Runnable {
    public final GLESMapComponent component;
    public final float zoom;
    public final boolean animate;

    public MapZoomResetTask(GLESMapComponent component, float zoom, boolean animate) {
        this.component = component;
        this.zoom = zoom;
        this.animate = animate;
    }

    @Override
    public final void run() {
        // The cast drops the fraction, so a zoom of 3.9 becomes 3.
        int zoomLevel = (int)this.zoom;
        this.component.zoomFactor = zoomLevel;
        MapViewCache.zoom = zoomLevel;
        Map map = this.component.map;
        map.setScreenViewForFixedPoint2(this.component.pivotX, this.component.pivotY, zoomLevel);
        this.component.panX = 0.0f;
        this.component.panY = 0.0f;
        this.component.zoomFactor = 10000;
        this.component.renderer.requestFrame();
        this.component.renderer.redrawRequested = false;
        if (!this.animate) {
            map.setUseDrawAcceleration(false);
        }
    }
}
