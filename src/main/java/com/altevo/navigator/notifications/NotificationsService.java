/*
 * Background service that keeps a NotificationsThread running and nudges it from broadcasts.
 * onCreate registers three receivers and starts the thread. A download-finished or
 * download-settings broadcast forces an update check, and a connectivity change wakes the thread
 * only when a network is up; all of these interrupt the thread. onDestroy unregisters the
 * receivers, tells the thread to end and hides the notifications.
 */
package com.altevo.navigator.notifications;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Debug;
import android.os.IBinder;

import com.altevo.navigator.R;

public class NotificationsService extends Service {

   /**
    * When true, onCreate blocks until a debugger attaches.
    */
   public static boolean DEBUGGER = false;

   public static boolean FAST_VERSION = false;

   public static boolean BEER_VERSION = false;

   /**
    * Action names of the app's own broadcasts, which are received through receivers registered
    * with registerAppReceiver.
    */
   public static String mDownloaderFinishedActionName = "DOWNLOADER_FINISHED";

   public static String mDownloadSettingsChangedActionName = "DOWNLOAD_SETTINGS_CHANGED";

   private NotificationsThread mNotificationsThread;

   private DownloaderFinishedReceiver mDownloaderFinishedReceiver;

   private DownloadSettingsChangedReceiver mDownloadSettingsChangedReceiver;

   private ConnectivityChangeReceiver mConnectivityChangeReceiver;

   @Override
   public IBinder onBind(Intent intent) {
	  return null;
   }

   @Override
   public void onCreate()  {
	  if(DEBUGGER) Debug.waitForDebugger();

	  mDownloaderFinishedReceiver = new DownloaderFinishedReceiver();
	  mDownloadSettingsChangedReceiver = new DownloadSettingsChangedReceiver();
	  mConnectivityChangeReceiver = new ConnectivityChangeReceiver();


	  IntentFilter intentFilter = new IntentFilter();
	  intentFilter.addAction(mDownloaderFinishedActionName);
	  registerAppReceiver(mDownloaderFinishedReceiver, intentFilter);

	  intentFilter = new IntentFilter();
	  intentFilter.addAction(mDownloadSettingsChangedActionName);
	  registerAppReceiver(mDownloadSettingsChangedReceiver, intentFilter);

	  intentFilter = new IntentFilter();
	  intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
	  // The system connectivity broadcast is registered without the not-exported flag, unlike the
	  // two app actions above.
	  registerReceiver(mConnectivityChangeReceiver, intentFilter);

	  mNotificationsThread = new NotificationsThread(this, getApplication());
	  mNotificationsThread.start();
   }

   private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
	  // From API 33, RECEIVER_NOT_EXPORTED is available and keeps these receivers from getting
	  // broadcasts sent by other apps.
	  if(Build.VERSION.SDK_INT >= 33) {
		 registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
	  } else {
		 registerReceiver(receiver, filter);
	  }
   }

   @Override
   public void onDestroy() {
	  unregisterReceiver(mDownloaderFinishedReceiver);
	  unregisterReceiver(mDownloadSettingsChangedReceiver);
	  unregisterReceiver(mConnectivityChangeReceiver);
	  if(mNotificationsThread != null) {
		 // The end request is recorded before the interrupt, so it is already set when the thread
		 // is woken.
		 mNotificationsThread.scheduleNotificationThreadDeath();
		 mNotificationsThread.interrupt();
	  }
	  NotificationsThread.hideNotifications(getBaseContext());
   }

   @Override
   public int onStartCommand(Intent intent, int flags, int startId) {
	  // START_STICKY asks the system to recreate the service after it kills it for memory.
	  return Service.START_STICKY;
   }

   private static SharedPreferences mNavigatorSharedPreferences;
   static SharedPreferences getNavigatorSharedPreferences(Context context) {
	  // The first caller's context fixes the cached instance for the process; MODE_MULTI_PROCESS
	  // asks for reloads so that values written by other processes are seen.
	  if(mNavigatorSharedPreferences == null) {
		 mNavigatorSharedPreferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS);
	  }
	  return mNavigatorSharedPreferences;
   }

   static SharedPreferences getNotificationsSharedPreferences(Context context) {
	  return context.getSharedPreferences(context.getPackageName() + "_notification_preferences", MODE_PRIVATE);
   }

   private class DownloaderFinishedReceiver extends BroadcastReceiver {

	  @Override
	  public void onReceive(Context context, Intent intent) {

		 if(intent.getAction().equals(mDownloaderFinishedActionName)) {
			if(mNotificationsThread != null) {
			   mNotificationsThread.forceCheckUpdatesNoticications();
			   mNotificationsThread.interrupt();
			}
		 }

	  }

   }

   private class DownloadSettingsChangedReceiver extends BroadcastReceiver {

	  @Override
	  public void onReceive(Context context, Intent intent) {
		 if(intent.getAction().equals(mDownloadSettingsChangedActionName)) {
			if(mNotificationsThread != null) {
			   // The early-maps flag comes from the broadcast extra and defaults to false when the
			   // extra is missing; it is set before the forced check so that the check uses it.
			   boolean usePreReleaseMaps = intent.getBooleanExtra(context.getString(R.string.cfg_app_early_maps), false);
			   mNotificationsThread.setPreReleaseMapsFlag(usePreReleaseMaps);
			   mNotificationsThread.forceCheckUpdatesNoticications();
			   mNotificationsThread.interrupt();
			}
		 }

	  }
   }

   private class ConnectivityChangeReceiver extends BroadcastReceiver {

	  @Override
	  public void onReceive(Context context, Intent intent) {
		 if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			if(mNotificationsThread != null) {

			   ConnectivityManager cm = (ConnectivityManager)  NotificationsService.this.getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			   NetworkInfo ni = null;
			   if(cm != null) {
				  ni = cm.getActiveNetworkInfo();
			   }
			   // With no network, or no ConnectivityManager, the thread is left undisturbed.
			   if(ni != null && ni.isConnectedOrConnecting()) {
				  // network is available, wake up the notifications thread
				  mNotificationsThread.interrupt();
			   }
			}
		 }

	  }
   }

}
