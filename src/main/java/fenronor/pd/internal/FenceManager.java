package fenronor.pd.internal;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Registers the PD service's geofences as proximity alerts with the location manager. Each fence
 * id keeps the list of what was registered for it: the centre and radius.
 */
public final class FenceManager
{
   public static final String ACTION_FENCE = "fenronor.pd.service.intent.FENCE";
   public static final String EXTRA_FENCE_ID = "fence_id";

   private static final HashMap<Integer, ArrayList<double[]>> fences = new HashMap<Integer, ArrayList<double[]>>();

   private static PendingIntent fenceIntent( Context context, int id, int flags )
   {
      Intent intent = new Intent( ACTION_FENCE ).setPackage( context.getPackageName() ).putExtra( EXTRA_FENCE_ID, id );
      return PendingIntent.getBroadcast( context, id, intent, flags | PendingIntent.FLAG_IMMUTABLE );
   }

   public static synchronized void addFence( Context context, double latitude, double longitude, double radius, int id )
   {
      ArrayList<double[]> list = new ArrayList<double[]>();
      list.add( new double[] { latitude, longitude, radius } );
      fences.put( id, list );
      LocationManager manager = (LocationManager)context.getSystemService( Context.LOCATION_SERVICE );
      try
      {
         manager.addProximityAlert( latitude, longitude, (float)radius, -1, fenceIntent( context, id, PendingIntent.FLAG_UPDATE_CURRENT ) );
      }
      catch ( SecurityException e )
      {
         Logger.getInstance().log( fenronor.pd.service.ServiceLoggingSettings.LogType.ERROR, "no location permission for fence", id );
      }
   }

   public static synchronized ArrayList getFenceList( Context context, int id )
   {
      ArrayList<double[]> list = fences.get( id );
      return list != null ? list : new ArrayList<double[]>();
   }

   public static synchronized void removeFence( Context context, int id )
   {
      fences.remove( id );
      PendingIntent pending = fenceIntent( context, id, PendingIntent.FLAG_NO_CREATE );
      if ( pending != null )
      {
         ( (LocationManager)context.getSystemService( Context.LOCATION_SERVICE ) ).removeProximityAlert( pending );
         pending.cancel();
      }
   }
}
