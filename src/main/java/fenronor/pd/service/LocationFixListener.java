/*
 * Copies each valid location fix into the shared MobilityService.locationInfo, copies its
 * coordinates into serviceState, and requests an update with code 7. Every call, valid or not,
 * increments serviceState.locationUpdates and ends with logElapsed.
 */
package fenronor.pd.service;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.SystemClock;

final class LocationFixListener implements LocationListener
{
   private MobilityService service;

   LocationFixListener( MobilityService service )
   {
      this.service = service;
   }

   public final void onLocationChanged( Location location )
   {
      long startTime = System.nanoTime();
      MobilityService.serviceState.locationUpdates++;
      // A fix is taken only if neither coordinate equals -1000.0 and neither is NaN. A rejected
      // fix still counts in locationUpdates but changes nothing else.
      if ( location.getLatitude() != -1000.0 && location.getLongitude() != -1000.0 && !Double.isNaN( location.getLatitude() ) && !Double.isNaN( location.getLongitude() ) )
      {
         MobilityService.locationInfo.latitude = location.getLatitude();
         MobilityService.locationInfo.longitude = location.getLongitude();
         MobilityService.locationInfo.altitude = location.getAltitude();
         MobilityService.locationInfo.speed = location.getSpeed();
         // Bearing and accuracy are reset to 0 first, so a fix that lacks them does not keep the
         // previous fix's values. The checks below overwrite them only when the Location reports
         // having them.
         MobilityService.locationInfo.bearing = 0.0F;
         MobilityService.locationInfo.accuracy = 0.0F;
         MobilityService.locationInfo.lastLocation = location;
         MobilityService.serviceState.lastLatitude = MobilityService.locationInfo.latitude;
         MobilityService.serviceState.lastLongitude = MobilityService.locationInfo.longitude;
         if ( location.hasBearing() )
         {
            MobilityService.locationInfo.bearing = location.getBearing();
         }
         if ( location.hasAltitude() )
         {
            MobilityService.locationInfo.altitude = location.getAltitude();
         }
         if ( location.hasAccuracy() )
         {
            MobilityService.locationInfo.accuracy = location.getAccuracy();
         }
         // elapsedRealtime counts from boot, including deep sleep, so this timestamp is not
         // affected by wall-clock changes.
         MobilityService.locationInfo.lastUpdateElapsed = SystemClock.elapsedRealtime();
         MobilityService.requestUpdate( this.service, 7 );
      }
      MobilityService.logElapsed( startTime );
   }

   public final void onProviderDisabled( String s )
   {
   }

   public final void onProviderEnabled( String s )
   {
   }

   public final void onStatusChanged( String s, int i, Bundle bundle )
   {
   }
}
