package unnamed;

/**
 * Told when what it holds is to be cleared.
 */
public interface ActionCallback {
    void clear();
}
