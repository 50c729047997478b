package unnamed;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.map.DistanceMeasuring;

/**
 * The map view the map screen drives, whichever renderer draws it: the software MapView (engine
 * pixmap) or the OpenGL GlesMapView. The touch listener, zoom bar and map controls reach the map
 * only through these members.
 */
public interface MapController2
{
    /** The touch listener the view hands its touches to. */
    void setMediator(MapPosition mediator);

    /** Takes the map size (pixels) and the measuring overlay; called before the map is drawn. */
    void init(NavigatorApplication app, int width, int height, DistanceMeasuring measuring);

    void setInertia(boolean inertia);

    /** Reads the engine's current view (size, centre, zoom, azimuth, tilt) into the view. */
    void getView();

    /** Moves the map by a distance in pixels. */
    void moveBy(float dx, float dy);

    /** Draws the map again. */
    void redraw();

    int getAzimuth();

    void setAzimuth(int azimuth);

    int getMapWidth();

    int getMapHeight();

    void onResume();

    /** Zooms by a factor about a screen point. */
    void scaleAt(int centerX, float scale, int centerY);

    /** Centres the map on a position at a zoom. */
    void setPosition(int lat, int lon, int zoom);

    /** Sets the zoom: a factor on the current zoom, or the absolute zoom when absolute is true. */
    void setZoom(float zoom, boolean absolute);

    /** Shifts the map sideways by the view's horizontal centre difference. */
    void applyHorizontalShift();
}
