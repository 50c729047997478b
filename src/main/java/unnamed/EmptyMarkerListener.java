/*
 * Implements MarkerListener without declaring any members of its own.
 */
package unnamed;

public final class EmptyMarkerListener implements MarkerListener {
}
