package fenronor.pd.internal;

import fenronor.pd.service.api.common.Point;

import android.location.Location;

/**
 * Distances between fixes and points.
 */
public final class GeoUtils
{
   /** Distance in metres from the fix to the point. */
   public static double distance( Location location, Point point )
   {
      float[] result = new float[1];
      Location.distanceBetween( location.getLatitude(), location.getLongitude(), point.latitude, point.longitude, result );
      return result[0];
   }
}
