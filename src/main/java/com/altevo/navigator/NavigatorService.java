package com.altevo.navigator;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.altevo.navigator.map.MapActivity;

/**
 * Foreground service that keeps navigation alive in the background; only one instance is tracked,
 * through a static reference.
 */
public class NavigatorService extends Service
{
	/**
	 * Set in onCreate and cleared only by stop(), so isRunning reflects those two calls, not the
	 * system's own teardown.
	 */
	private static NavigatorService mNavigatorService;
	
	private NotificationManager mNotificationManager = null;
	private static NotificationChannel mNotificationChannel;
	private final static String NOTIFICATION_DEFAULT_CHANNEL_NAME="Navigator notifications";
	private final static int NOTIFICATION_ID = 42;

	/**
     *  On Android SDK 26 (8.*) notification channel is needed
     */
  	public static NotificationChannel getNotificationChannel(){
  	    // Below API 26 channels do not exist, so callers get null there.
  	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
  	        if (mNotificationChannel == null) {
  	            // The same string serves as channel id and visible name; the builder below must
  	            // pass this exact id.
  	            mNotificationChannel = new NotificationChannel(NOTIFICATION_DEFAULT_CHANNEL_NAME, NOTIFICATION_DEFAULT_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
  	        }
  	        return mNotificationChannel;
  	    }
  	    return null;
  	}

	public static boolean isRunning()
	{
		return (mNavigatorService!=null);
	}

    private void showNotification()
    {
  		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
  		    if (mNotificationManager == null) {
  		        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
  		    }
  		    if (mNotificationManager != null) {
  		        // Creating a channel that already exists is harmless, so calling this on every
  		        // start is fine.
  		        mNotificationManager.createNotificationChannel(getNotificationChannel());
  		    }
  		}
  		
		Intent notificationIntent = new Intent(this,MapActivity.class);
		notificationIntent.setAction(Intent.ACTION_MAIN );
		notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER );
		// FLAG_UPDATE_CURRENT lets repeated calls reuse one PendingIntent with request code 0.
		PendingIntent intent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new NotificationCompat.Builder(this,NOTIFICATION_DEFAULT_CHANNEL_NAME)
				.setChannelId(NOTIFICATION_DEFAULT_CHANNEL_NAME)
				.setSmallIcon(R.drawable.ic_navigator_status_bar)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(getString(R.string.notify_nav_on_background))
				.setContentIntent(intent).setWhen(System.currentTimeMillis()).build();
  		// These flags stop the user from swiping the notification away while the service runs.
  		notification.flags |= Notification.FLAG_NO_CLEAR
  		                    |Notification.FLAG_ONGOING_EVENT
  		                    |Notification.FLAG_FOREGROUND_SERVICE;
  		// Reusing the fixed id replaces the existing notification instead of adding another.
  		startForeground(NOTIFICATION_ID, notification);
  	}

    public static void stop() {
		// Calling stop() when nothing is running does nothing.
		if (mNavigatorService == null);
		else {
			mNavigatorService.stopForeground(true);
			mNavigatorService.stopSelf();
			mNavigatorService = null;
		}
	}

	@Override
    public IBinder onBind( Intent intent )
	{
		// Started, not bound: no binder is offered.
		return null;
    }

    @Override
    public void onCreate()
	{
		super.onCreate();
		mNavigatorService = this;
		showNotification();
    }

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		showNotification();
		// The system will not recreate the service after killing it; navigation must start it
		// again.
		return START_NOT_STICKY;
	}	
}
