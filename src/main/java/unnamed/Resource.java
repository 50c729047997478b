package unnamed;

/**
 * A loaded image resource (bitmap or drawable) that can be handed out, measured and given back
 * to its pool when no longer used.
 */
public interface Resource {
    Class getResourceClass();

    Object get();

    int getSize();

    void recycle();
}
