/*
 * Single-method interface through which callers obtain a MapController2.
 */
package unnamed;

public interface MapProvider {
    MapController2 getMap();
}
