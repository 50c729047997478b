package unnamed;

/**
 * One reading of the map position kept by GeoUtils: longitude and latitude offsets and the zoom.
 */
public final class MapPoint {
    public final int longitude;
    public final int latitude;
    public final int zoom;

    public MapPoint(int longitude, int latitude, int zoom) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.zoom = zoom;
    }
}
