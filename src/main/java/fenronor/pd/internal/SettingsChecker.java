package fenronor.pd.internal;

import android.content.SharedPreferences;

/**
 * Reads and writes, in the PD service's settings, whether the service may run. It runs unless it was
 * switched off (the app's parked-car setting sends the stop action).
 */
public final class SettingsChecker
{
   static final String KEY_SERVICE_ENABLED = "service_enabled";

   public static boolean shouldStart( SharedPreferences settings )
   {
      return settings.getBoolean( KEY_SERVICE_ENABLED, true );
   }

   public static void setEnabled( SharedPreferences settings, boolean enabled )
   {
      settings.edit().putBoolean( KEY_SERVICE_ENABLED, enabled ).apply();
   }
}
