/*
 * Joins three parent interfaces into one type without adding members.
 */
package unnamed;

public interface SetMarkerInterface extends BaseMarker, Flow, Collector {}
