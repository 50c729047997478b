/*
 * Receives a Tagged item when it is added and when it is removed.
 */
package unnamed;

public interface Listener {
  void onAdded(Tagged item);

  void onRemoved(Tagged item);
}
