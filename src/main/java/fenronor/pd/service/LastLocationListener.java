/*
 * Keeps the most recent Location delivered to it and writes a log entry on each location change
 * and each status change. Provider enable and disable callbacks do nothing.
 */
package fenronor.pd.service;

import fenronor.pd.internal.Logger;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class LastLocationListener implements LocationListener
{
   /**
    * Overwritten on every location callback, so it holds only the latest fix.
    */
   private Location lastLocation;
   private MobilityService service;
   
   LastLocationListener( MobilityService service )
   {
      this.service = service;
   }

   public final void onLocationChanged(Location location)
   {
      lastLocation = location;
      // data[10] is 0 and data[6] is 1, so decodeString builds 35 bytes starting at table index
      // 36. It builds the same message on every call.
      Logger.getInstance().log( ServiceLoggingSettings.LogType.SERVICE, new Object[] { decodeString( data[10], data[6], data[6] ).intern() } );
   }

   public final void onProviderDisabled( String paramString )
   {
   }

   public final void onProviderEnabled( String paramString )
   {
   }

   public final void onStatusChanged(String s, int i, Bundle bundle)
   {
      // Every argument is data[10], which is 0, so the message is 33 bytes read from table index
      // 4.
      Logger.getInstance().log( ServiceLoggingSettings.LogType.SERVICE, new Object[] { decodeString( data[10], data[10], data[10] ).intern() } );
   }
   
   private static final byte[] data = new byte[] {56, 87, 33, -108, -36, 11, 1, -20, 10, -7, 0, 77, -45, -30, -11, -2, 14, -10, 8, -14, 81, -80, 0, 26, -34, 18, -20, -2, 1, 47, -38, 6, -14, 6, 1, 0, -36, 11, 1, -20, 10, -7, 0, 77, -45, -30, -11, -2, 14, -10, 8, -14, 81, -80, 0, 33, -36, 11, 1, -20, 10, -7, 0, 42, -38, 6, -14, 6, 1, 0}; 

   // Builds a string from the encoded table
   private static String decodeString(byte seed, short key, short offset)
   {
      byte[] src = data;
      // The output is offset * 2 + 33 bytes long and reading starts at 4 + key * 32. The first
      // byte is seed * 2 + 76, and each later byte is the previous one minus the next table entry
      // minus 1.
      byte[] buffer = new byte[ offset * 2 + 33 ];
      int bufIndex = 0;
      int srcIndex = 4 + (key << 5);
      int value = seed * 2 + 76;
      while (true)
      {
         buffer[ bufIndex ] = (byte)value;
         if ( ( ++bufIndex == buffer.length ) )
            break;
         value -= src[srcIndex++];
         value--;
      }
      return new String(buffer, 0);
   }
}
