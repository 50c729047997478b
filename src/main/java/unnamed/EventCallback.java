package unnamed;

/**
 * A range of list items changed: moved from start by count places.
 */
public interface EventCallback {
    void notifyRangeChanged(int start, int count);
}
