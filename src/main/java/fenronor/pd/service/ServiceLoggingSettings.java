package fenronor.pd.service;

/**
 * Log channels of the PD service and which of them are written.
 */
public final class ServiceLoggingSettings
{
   public enum LogType
   {
      GENERAL, SERVICE, SERVICE_START, BATTERY, WIFI, WIFI_STATE, DEBUG, ERROR
   }

   /** Channels written to the system log; DEBUG only when verbose logging is on. */
   public static boolean isEnabled( LogType type )
   {
      return type != LogType.DEBUG || MobilityService.state.verboseLogging;
   }
}
