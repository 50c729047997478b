package unnamed;

/**
 * The surface GlesMapView draws on: it takes the renderer and the touch listener of the map.
 */
public interface MapController {
    void setRenderer(Renderer renderer);

    void setTouchListener(MapTouchListener listener);
}
