package fenronor.pd.internal;

import fenronor.pd.service.MobilityService;
import fenronor.pd.service.util.StartServiceSource;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts the PD MobilityService, telling it what started it.
 */
public final class ServiceStarter
{
   public static final String EXTRA_SOURCE = "fenronor.pd.service.extra.SOURCE";

   public static void start( Context context, StartServiceSource source )
   {
      start( context, source, null );
   }

   public static void start( Context context, StartServiceSource source, Bundle extras )
   {
      startServiceWithAction( context, null, source, extras );
   }

   public static void startServiceWithAction( Context context, String action, StartServiceSource source, Bundle extras )
   {
      Intent intent = new Intent( context, MobilityService.class );
      if ( action != null )
         intent.setAction( action );
      if ( extras != null )
         intent.putExtras( extras );
      intent.putExtra( EXTRA_SOURCE, source.name() );
      context.startService( intent );
   }
}
