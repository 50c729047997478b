package unnamed;

/**
 * The view a GL render thread draws into (GLESSurfaceView): its window, renderer and map, and the
 * display frame rate the renderer asks for.
 */
public interface FrameRateView extends MapProvider {
    Object getNativeWindow();

    Renderer getRenderer();

    void createMap();

    void setFrameRate(float hz);
}
