package unnamed;

/**
 * The GL map renderer as its render thread drives it (GLESRenderer): the surface size, a map
 * resume request and one frame at a time, paced by the renderer itself.
 */
public interface Renderer {
    void onSurfaceChanged(int width, int height, MapController2 map);

    void requestMapResume();

    /** Draws one frame and waits until the next is due; false once the renderer is stopped. */
    boolean drawFrame();

    /** Stops rendering and frees what the renderer holds. */
    void release();
}
