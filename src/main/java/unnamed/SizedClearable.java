/*
 * Anything that reports its size and can be cleared.
 */
package unnamed;

public interface SizedClearable {
    void clear();

    int size();
}
