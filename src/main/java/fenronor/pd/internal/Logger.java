package fenronor.pd.internal;

import fenronor.pd.service.ServiceLoggingSettings;

/**
 * Writes the PD service's log lines to the system log, one tag per channel.
 */
public final class Logger
{
   private static Logger instance;

   public static synchronized Logger getInstance()
   {
      if ( instance == null )
         instance = new Logger();
      return instance;
   }

   public void log( ServiceLoggingSettings.LogType type, Object... parts )
   {
      if ( !ServiceLoggingSettings.isEnabled( type ) )
         return;
      StringBuilder line = new StringBuilder();
      for ( Object part : parts )
      {
         if ( line.length() > 0 )
            line.append( ' ' );
         line.append( part );
      }
      if ( type == ServiceLoggingSettings.LogType.ERROR )
         android.util.Log.e( "PD." + type, line.toString() );
      else
         android.util.Log.d( "PD." + type, line.toString() );
   }
}
