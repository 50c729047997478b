package unnamed;

/**
 * A lookup key that goes back to its pool once the map that received it holds an equal one.
 */
public interface PoolableKey {
    void recycle();
}
