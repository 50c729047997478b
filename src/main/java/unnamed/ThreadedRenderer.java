package unnamed;

/** A renderer that gets its render thread as soon as it is set, before the surface exists. */
public interface ThreadedRenderer extends Renderer {
}
