package fenronor.pd.internal;

import fenronor.pd.service.AlarmReceiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * Arms the PD service's wake-up alarm: AlarmReceiver fires after the interval (minutes) and starts
 * the service again. The request code is the one AlarmReceiver looks the pending alarm up by.
 */
public final class AlarmScheduler
{
   static final int REQUEST_CODE = 1234567;

   public static void schedule( Context context, int intervalMinutes, AlarmManager alarmManager )
   {
      if ( alarmManager == null )
         return;
      PendingIntent pending = PendingIntent.getBroadcast( context, REQUEST_CODE, new Intent( context, AlarmReceiver.class ),
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE );
      alarmManager.set( AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + intervalMinutes * 60000L, pending );
   }
}
