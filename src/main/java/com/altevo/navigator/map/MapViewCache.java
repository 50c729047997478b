package com.altevo.navigator.map;

/// \class MapViewCache
/// \brief Caches last lat/lon/zoom in Java.
public class MapViewCache
{
  /**
   * Start position before Map reports one, in Map's integer coordinate units.
   */
  public static int latitude = 180332256;
  public static int longitude = 52246656;
  public static int zoom = 5000;

  /** Guards updates that read and write the cached values in more than one step. */
  public static final Object lock = new Object();

  public static int getLatitude()
  {
    synchronized (lock) { return latitude; }
  }

  public static int getLongitude()
  {
    synchronized (lock) { return longitude; }
  }

  public static int getZoom()
  {
    synchronized (lock) { return zoom; }
  }

  public static void setZoom(int m_zoom)
  {
    synchronized (lock) { zoom = m_zoom; }
  }

  /// \brief Set cached position.
  /// This only updates the values in Java; a zero lat and lon pair is ignored.
  public static void setPosition(int lat, int lon, int m_zoom)
  {
    if ((lat == 0) && (lon == 0))
      return;
    synchronized (lock)
    {
      latitude = lat;
      longitude = lon;
      zoom = m_zoom;
    }
  }
}
