package com.altevo.navigator.notifications;

import android.Manifest;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.pm.ServiceInfo;
import android.content.Context;
import android.app.NotificationManager;
import android.app.NotificationChannel;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.app.ServiceCompat;
import androidx.core.content.ContextCompat;

import com.altevo.navigator.R;
import com.altevo.navigator.map.MapActivity;
import com.altevo.utils.log.LogCore;

/**
 * Service used for notifications
 */
public class NavigatorService extends Service
{
    /**
     * Running instance of this service
     */
    public static NavigatorService instance = null;

    /** Channel of the background navigation notification (API 26+). */
    public static final String NOTIFICATION_CHANNEL = "Navigator Notifications";

    /**
     * True from onCreate until stop() or onDestroy; PhoneStateReceiver mutes music on a ringing phone only
     * while this is true.
     */
    public static boolean isRunning()
    {
        return instance != null;
    }

    /**
     * Called when the service is created
     */
    @Override
    public void onCreate()
    {
        super.onCreate();
        // The static reference lets stop() reach this instance without binding.
        instance = this;
    }

    @Override
    public void onDestroy()
    {
        if (instance == this)
            instance = null;
        super.onDestroy();
    }

    /**
     * Service command entry point
     *
     * @param intent Not used
     * @param flags Not used
     * @param startId Not used
     * @return START NOT STICKY
     */

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // The service runs only if fine or coarse location is granted; with neither it stops at
        // once.
        if (  (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
           && (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED))
        {
            // No location service is allowed
            stopSelf();
            // START_NOT_STICKY means the system does not recreate the service after killing it.
            return START_NOT_STICKY;
        }

        // A failure while posting the foreground notification stops the service and is logged
        // instead of reaching the caller.
        try
        {
            startNotification();
        }
        catch (Exception e)
        {
            // Cancel the service
            stopSelf();
            LogCore.defaultLogger.error("Navigator service failed to start");
        }

        // START_NOT_STICKY is also returned when startup failed, so a failed start is never
        // retried by the system.
        return START_NOT_STICKY;
    }

    /**
     * This is not used.
     *
     * @param intent Not used
     * @return null
     */
    @Override
    public IBinder onBind(Intent intent)
    {
        // Binding is not supported; the service is controlled only through start and stop.
        return null;
    }

    /**
     * Start the navigator notification
     */
    public void startNotification()
    {
        // The intent is used when the user clicks a notification
        Intent s_intent = new Intent(this, MapActivity.class);
        // The MAIN action with the LAUNCHER category makes a tap behave like launching the app
        // from the home screen.
        s_intent.setAction(Intent.ACTION_MAIN);
        s_intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // FLAG_UPDATE_CURRENT refreshes an existing pending intent with request code 0;
        // FLAG_IMMUTABLE keeps others from changing it.
        PendingIntent pi = PendingIntent.getActivity(this, 0, s_intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String title = this.getString(R.string.app_name);
        String msg = this.getString(R.string.nav_no_route);

        // The channel must exist before a notification is posted on it; creating it again is
        // harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null)
                manager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL, NOTIFICATION_CHANNEL, NotificationManager.IMPORTANCE_LOW));
        }

        // Generate the notification
        NotificationCompat.Builder notification_builder = new NotificationCompat.Builder(this, "Navigator Notifications");
        // The channel id passed to the builder is set again here; both must name a channel that
        // already exists.
        notification_builder
                .setChannelId("Navigator Notifications")
                .setContentTitle(title)
                .setSmallIcon(R.drawable.ic_stat_notify_mf);
        notification_builder.setContentText(msg);
        // Intent to start the app by clicking
        notification_builder.setContentIntent(pi);
        // The timestamp shown is when the service started, not when a route changes.
        notification_builder.setWhen(System.currentTimeMillis());

        Notification notification = notification_builder.build();

        // These flags keep the notification from being swiped away or cleared while the service
        // runs.
        notification.flags |= Notification.FLAG_NO_CLEAR;
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;

        // From API 29 the foreground start goes through ServiceCompat; older versions use id 141
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            ServiceCompat.startForeground(this, 141, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
        else
            startForeground(141, notification);
    }

    /**
     * Stop and destroy the notification
     */
    public static void stop()
    {
        // Safe to call repeatedly; does nothing when no instance is running.
        if (instance == null)
            return;

        // Passing true removes the notification along with the foreground state.
        instance.stopForeground(true);
        instance.stopSelf();
        // Clearing the reference lets a later onCreate register the next instance.
        instance = null;
    }
}
