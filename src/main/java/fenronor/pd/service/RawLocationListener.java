/*
 * Counts every callback in serviceState.rawLocationUpdates. It stores each non-null location as
 * locationInfo.rawLocation, requests an update with code 8, and then logs the elapsed time.
 * Provider and status callbacks do nothing.
 */
package fenronor.pd.service;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class RawLocationListener implements LocationListener
{
   private MobilityService service;
   
   RawLocationListener( MobilityService service )
   {
      this.service = service;
   }

   public final void onLocationChanged( Location paramLocation )
   {
      long startTime = System.nanoTime();
      MobilityService.serviceState.rawLocationUpdates++;
      // Unlike LocationFixListener, no coordinate check is made here. Only null is skipped, and a
      // null location still counts as an update.
      if ( paramLocation != null )
      {
         MobilityService.locationInfo.rawLocation = paramLocation;
         MobilityService.requestUpdate( this.service, 8 );
      }
      MobilityService.logElapsed( startTime );
   }

   public final void onProviderDisabled( String paramString )
   {
   }

   public final void onProviderEnabled( String paramString )
   {
   }

   public final void onStatusChanged( String s, int i, Bundle bundle )
   {
   }
}
