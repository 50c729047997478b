package fenronor.pd.internal;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * The places learnt from Wi-Fi scans, each known by the networks seen there.
 */
public final class NetworkCache
{
   public static final class Place
   {
      public final String id;
      final Set<String> networks = new HashSet<String>();

      Place( String id )
      {
         this.id = id;
      }
   }

   private static NetworkCache instance;

   /** Places by id. */
   public HashMap entries = new HashMap();

   public static synchronized NetworkCache getInstance()
   {
      if ( instance == null )
         instance = new NetworkCache();
      return instance;
   }

   /**
    * The place that shares most networks with the scan; a new place when none shares any. The
    * place learns the scan's networks.
    */
   @SuppressWarnings( "unchecked" )
   public synchronized Place findPlace( List<WifiSignal> signals )
   {
      Place best = null;
      int bestShared = 0;
      for ( Object value : entries.values() )
      {
         Place place = (Place)value;
         int shared = 0;
         for ( WifiSignal signal : signals )
            if ( place.networks.contains( signal.name ) )
               shared++;
         if ( shared > bestShared )
         {
            best = place;
            bestShared = shared;
         }
      }
      if ( best == null )
      {
         best = new Place( UUID.randomUUID().toString() );
         entries.put( best.id, best );
      }
      for ( WifiSignal signal : signals )
         best.networks.add( signal.name );
      return best;
   }
}
