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

  /// \brief Set cached position.
  /// This only updates the values in Java; a zero lat and lon pair is ignored.
  public static void setPosition(int lat, int lon, int m_zoom)
  {
    if ((lat == 0) && (lon == 0))
      return;
    latitude = lat;
    longitude = lon;
    zoom = m_zoom;
  }
}
