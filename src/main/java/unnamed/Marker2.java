/*
 * Marker interface that adds no members to Marker, so only its type matters.
 */
package unnamed;

public interface Marker2 extends Marker {
}
