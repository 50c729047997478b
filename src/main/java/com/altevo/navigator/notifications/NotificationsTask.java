/*
 * Checks in the background for map data updates and upgrades and keeps one system notification
 * that sums them up. call() reads preferences and the atlas.idc product file into instance fields,
 * restores saved notifications, then queries the upgrade service and the DCF region lists for the
 * "earth_ta" and "earth_osm" sets. It then replaces the type 1 and type 2 entries in the shared
 * static list, saves them and refreshes the notification. The static list and notificationText are
 * shared between tasks and guarded by lock, and the worker's stop reason is polled between steps
 * so the task can end early.
 */
package com.altevo.navigator.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.QMM;
import com.altevo.navigator.R;
import com.altevo.navigator.mapmanager.DcfReader;
import com.altevo.navigator.mapmanager.DownloaderRegions;
import com.altevo.navigator.mapmanager.region.RegionAction;
import com.altevo.utils.log.Log;
import com.altevo.utils.log.LogCore;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

// The task run by NewDataCheckWorker to perform the data check.

public class NotificationsTask implements Callable
{
	
	/**
	 * Owning worker; isStopRequested reads its stop reason between the steps of call().
	 */
	public final NewDataCheckWorker worker;
	
	public File dataDir;
	public String dataPath;
	/**
	 * Loaded for the locale in call() before findMapUpdate hands it to DcfReader.readRegions.
	 */
	public QMM dataChecker;
	
	public String appVersion;
	public String productKey;
	public String productJson;
	/**
	 * Taken from "data_version" in product_json, with a fixed fallback when it is missing or
	 * negative; sent with each DCF address request.
	 */
	public int dataVersion;
	
	/**
	 * Read from preferences in call(); asks fetchDcfAddress for pre-release maps instead of
	 * release maps.
	 */
	public boolean earlyMaps = false;
	
	/**
	 * Shared by every task and by the static helpers; the constructor replaces it, so a new task
	 * starts without the entries of an earlier one.
	 */
	public static ArrayList<NavigatorNotification> notifications = new ArrayList<>();
	public static final Object lock = new Object();
	/**
	 * Text of the posted notification: null before anything has been shown, "" after the
	 * notification was cancelled; showNotifications compares against it to skip reposting.
	 */
	public static String notificationText = null;
	
	/**
	 * Set by the constructor; showNotifications does nothing while it is null.
	 */
	public static NotificationManager notificationManager;
	/**
	 * Created only when automatic checking is enabled, which is why most uses are guarded by a
	 * null check.
	 */
	public static LogCore logger;

	// log level for notification services, 3 and above also logs events
	
	public static int logLevel = 2;

	/**
	 * Resets the shared list and text, so the notification state is rebuilt from saved data during
	 * call().
	 */
	public NotificationsTask(NavigatorApplication context, NewDataCheckWorker worker) {
		this.worker = worker;
		notifications = new ArrayList<>();
		notificationText = null;

		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * The index only advances when nothing is removed, because a removal shifts the next element
	 * into slot i; for types [2, 2, 1] and type 2, index 0 is removed twice and the type 1 entry
	 * stays. The lock is reentrant, so call() can use this inside its own synchronized block.
	 */
	public static void removeNotificationsOfType(int type) {
		synchronized (lock) {
			for (int i = 0; i < notifications.size(); ) {
				if (notifications.get(i).getType() == type) {
					notifications.remove(i);
				} else {
					i++;
				}
			}
		}
	}


	/**
	 * Picks the text from unconfirmed entries only, with upgrades (type 1) taking priority over
	 * updates (type 2); an empty list, or one where everything is confirmed, cancels the
	 * notification.
	 */
	public static void showNotifications(Context context) {

		if (notificationManager == null) return;
		
		synchronized (lock) {

			if (notifications.isEmpty())
			{
				if (notificationManager != null) {
					notificationManager.cancel(666);
				}
				notificationText = "";
			} else {

                boolean updates = false, upgrades = false;
				for (NavigatorNotification n : notifications) {
					// Confirmed entries do not affect the text but are still passed in the list
					// extra below.
					if (!n.isConfirmed(context)) {
                        upgrades |= (n.getType() == 1);
                        updates |= (n.getType() == 2);
					}
				}

				if (logLevel >= 3) {
					int numConfirmed = 0;
					for (NavigatorNotification n : notifications) {
						if (n.isConfirmed(context)) numConfirmed++;
					}
					logger.info("Showing current notifications ("
							+ numConfirmed + " hidden, "
							+ (notifications.size() - numConfirmed) + " active)");
				}
				String newText = null;
				if (upgrades) {
					newText = context.getString(R.string.mf_map_upgrade);
				} else if (updates) {
					newText = context.getString(R.string.mf_check_updates_prompt);
				} else {
					if (notificationManager != null) {
						notificationManager.cancel(666);
					}
					notificationText = "";
					return;
				}

				// Only a change of text reposts, so repeated runs with the same result do not
				// alert the user again.
				if (notificationText != null && notificationText.equals(newText)) {
					// same message already shown, don't change it
					return;
				}
				
				notificationText = newText;

				Intent intent = new Intent(context, NotificationsActivity.class);
				Intent deleteIntent = new Intent(context, NotificationDeleteReceiver.class);
				
				Bundle extras = new Bundle();
				// NEW_TASK is needed because the context need not be an activity; CLEAR_TASK makes
				// the activity open in a fresh task.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				if (notifications != null)
					extras.putParcelableArrayList("NOTIFICATIONS_LIST", notifications);
				
				intent.putExtras(extras);
				
				// FLAG_UPDATE_CURRENT makes an existing PendingIntent with the same request code
				// take the current list extra.
				PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				PendingIntent deletePendingIntent = PendingIntent.getBroadcast(context, 0, deleteIntent, PendingIntent.FLAG_IMMUTABLE);

				String CHANNEL_ID = "Navigator Notifications";

				NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
						.setChannelId(CHANNEL_ID)
						.setContentIntent(pi)
						.setSmallIcon(R.drawable.nav_icon)
						.setContentTitle(context.getString(R.string.main_notification_title))
						.setContentText(notificationText)
						.setWhen(System.currentTimeMillis())
						.setDeleteIntent(deletePendingIntent);

				// Tapping removes the notification; swiping it away fires the delete intent to
				// NotificationDeleteReceiver.
				builder.setAutoCancel(true);
				Notification notification = builder.build();

				// Uses the same id as the cancel calls, so each post replaces the previous
				// notification.
				notificationManager.notify(666, notification);
			}
		}
	}
	
	
	/**
	 * "earth_osm" selects the osm data set and any other id the "ta" set. Returns null when the
	 * DCF address cannot be fetched after two attempts, when the server answers "not available",
	 * or when no region has a newer version.
	 */
	public final UpdateNotification findMapUpdate(Context context, String mapId)
	{
		boolean osm = mapId.equals("earth_osm");  // otherwise it's "earth_ta"
		
		if (logLevel >= 3)
		{
			logger.info("Retrieving DCF location. Data set " + mapId + ", " + (earlyMaps ? "pre release maps" : "release maps"));
		}
		
		// determine DCF location/URL
		
		String dcfUrl = DcfReader.fetchDcfAddress(context, productKey, dataVersion, appVersion, osm ? "osm" : "ta", DcfReader.DataVersionType.Purchased, earlyMaps, true, false);
		if (dcfUrl == null || dcfUrl.isEmpty())
		{
			// The same request is made once more before giving up.
			dcfUrl = DcfReader.fetchDcfAddress(context, productKey, dataVersion, appVersion, osm ? "osm" : "ta", DcfReader.DataVersionType.Purchased, earlyMaps, true, false);
			if (dcfUrl == null || dcfUrl.isEmpty())
			{
				logger.info("Retrieving DCF location failed");
				return null;  // error retrieving dcf_url
			}
		}
		
		if (dcfUrl.equals("not available"))
		{
			if (logLevel >= 3) logger.info("Retrieving DCF location. Server returned: not available");
			return null;
		}
		
		// read available regions
		SharedPreferences.Editor editor = NotificationHelperKt.getNotificationPreferences(context).edit();
		// Records the time of this region check before the regions are read, so it is stored even
		// if reading them fails.
		editor.putLong(context.getString(R.string.mf_key_download_regions_dcf_timestamp), new Date(System.currentTimeMillis()).getTime());
		editor.apply();
		
		DownloaderRegions dr = DcfReader.readRegions(null, dcfUrl, dataChecker, osm, !osm, false, dataPath, "", "", "", false, false, null);
		
		if (logLevel >= 3 && (dr == null || dr.regions.isEmpty()))
			logger.info("DCF contains no valid regions");
		
		ArrayList regionsArray = new ArrayList<RegionAction>();
		
		if (dr != null)
		{
			for (Object region : dr.regions)
			{
				RegionAction ra = (RegionAction) region;
				//add regions for which update is available
				if (ra.status > 0 && ra.version > 0 && ra.status < ra.version)
				{
					regionsArray.add(ra);
				}
			}
		}
		
		if (!regionsArray.isEmpty())
		{
			UpdateNotification notification = new UpdateNotification(mapId, regionsArray);
			logger.info("Map updates available: " + notification.label);
    				   
			return new UpdateNotification(mapId, regionsArray);
		}
		else
		{
			if (logLevel >= 3) logger.info("No updates currently available");
			return null;
		}
	}
	
	
	/**
	 * Makes a request only for a 10-character key whose last character is '1'; otherwise returns
	 * null. Any exception from the network, the JSON or the number parsing is logged and also
	 * gives null.
	 */
	public final UpgradeNotification findMapUpgrade(Context context)
	{
		if (productKey.length() == 10 && productKey.charAt(9) == '1')
		{
			try
			{
				URL jsonUrl = new URL("https://www.navigator-vendor.example/android_keys?action=upgrademaplist" +
						"&deviceid=" + NavigatorApplication.instance.getDeviceId() +
						"&notifications=true");
				
				URLConnection conn = jsonUrl.openConnection();
				// Five-second connect and read limits keep a stalled server from holding the
				// worker indefinitely.
				conn.setConnectTimeout(5000);
				conn.setReadTimeout(5000);
				conn.setDoInput(true);
			
				InputStream is = new BufferedInputStream(conn.getInputStream());
				int max = 10000;
    			byte[] buffer = new byte[max];
    			
    			// The reply is read in chunks of up to 10000 bytes until the end of the stream, so
    			// a longer or split reply is parsed whole.
    			ByteArrayOutputStream bos = new ByteArrayOutputStream();
    			try {
    				int n;
    				while ((n = is.read(buffer)) != -1) bos.write(buffer, 0, n);
    			} finally {
    				is.close();
    			}
    			int numBytes = bos.size();
    			
    			if (numBytes > 0)
    			{
    				String req = bos.toString();
    				JSONTokener tokener = new JSONTokener(req);
        
    				// A reply that is not a JSON object throws ClassCastException, which the catch
    				// below handles.
    				JSONObject reply = (JSONObject)tokener.nextValue();
    				if (reply.getString("result").equals("ok"))
        			{
    					SharedPreferences.Editor editor = NotificationHelperKt.getNotificationPreferences(context).edit();
    					// The upgrade-check timestamp is written only when the server answered
    					// "ok".
    					editor.putLong(context.getString(R.string.mf_key_download_upgrade_dcf_timestamp), new Date(System.currentTimeMillis()).getTime());
    					editor.apply();
    					
    					JSONArray jsonArray = reply.getJSONArray("list");
    					// getJSONArray throws JSONException when "list" is absent, so that case
    					// ends in the catch rather than here.
    					if (jsonArray != null && jsonArray.length() > 0)
    					{
    						String current_data_version = reply.getString("current_data_version");
    						logger.info("Map upgrade available: " + jsonArray + " (data version: " + current_data_version + ")");

        					// A non-numeric current_data_version throws NumberFormatException and
        					// also ends in the catch.
        					return new UpgradeNotification(Integer.parseInt(current_data_version));
    					}
    					
    					if (logLevel >= 3) logger.info("No upgrade currently available");
    					return null;
        			}
    				else
    				{
    					logger.info("Map upgrades check failed");
    					return null;
    				}
    			}
    			else
    			{
    				logger.info("Map upgrades check request returned " + numBytes + " bytes");
    				return null;
    			}
			}
			catch (Exception e)
			{
				if (logger != null) logger.logException(e);
			}
		}
		
		return null;
	}

	/**
	 * Any stop reason other than STOP_REASON_NOT_STOPPED means WorkManager wants the work to end.
	 */
	public final boolean isStopRequested() {
		 if (worker.getStopReason() != WorkInfo.STOP_REASON_NOT_STOPPED) {
			 if (logger != null) logger.info("Notifications thread asked to die by system");
			 return true;
		 }
		 return false;
	 }


	/**
	 * Outcome of the setup part of call(); the switch below maps each value to a worker result.
	 */
	public enum InitializationResult {
		DATA_CHECK_ON,
		DATA_CHECK_OFF,
		FAILED_LICENSE,
		FAILED
	}

	@Override
	public final Object call() {

		// Every stop check returns Failure, so a stopped run is not reported as successful.
		if (isStopRequested()) return new ListenableWorker.Result.Failure();


		final Context context = NavigatorApplication.instance;

		InitializationResult ir = InitializationResult.FAILED;

		SharedPreferences defaultPreferences = NotificationHelperKt.getPreferences(context);

		if (defaultPreferences != null) {
			// An empty or missing data directory leaves the result at FAILED, which leads to
			// Retry.
			String dataPathString = defaultPreferences.getString(context.getString(R.string.cfg_app_data_dir), "");

			if (dataPathString != null && !dataPathString.isEmpty()) {
				dataDir = new File(dataPathString).getAbsoluteFile();
				dataPath = new File(dataDir, "data").getAbsolutePath();

				// Automatic downloads count as enabled unless the user turned them off.
				boolean checkDataEnabled = defaultPreferences.getBoolean(context.getString(R.string.mf_key_download_automatic_downloads), true);

				// The log level is stored as a string preference and parsed here.
				logLevel = Integer.parseInt(defaultPreferences.getString(context.getString(R.string.mf_key_download_notifications_log), "2"));
				earlyMaps = defaultPreferences.getBoolean(context.getString(R.string.mf_key_download_early_maps), false);

				if (!checkDataEnabled) {
					ir = InitializationResult.DATA_CHECK_OFF;
				} else {

					File installation = NavigatorApplication.instance.getInstallation().getLogDir();
					// The logger is started only on this branch, so the other outcomes log only if
					// a logger already exists.
					logger = LogCore.getLogger(Log.class, "Notifications");
					logger.startLogging(context, installation, "notifications");

					logger.logInfo(installation.getAbsolutePath());

					logger.info("Notifications service started");

					appVersion = NavigatorApplication.getVersionName(context);
					logger.info("Application version: " + appVersion);

					String[] res = new String[2];
					Document d;
					try {

						DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
						DocumentBuilder builder = factory.newDocumentBuilder();
						// Parse or lookup errors leave product_key and product_json null;
						// product_json is used only when exactly one element exists.
						d = builder.parse(new File(dataDir, "atlas.idc"));

						res[0] = d.getElementsByTagName("product_key").item(0).getTextContent();

						NodeList nLst = d.getElementsByTagName("product_json");
						if (nLst.getLength() == 1) {
							res[1] = nLst.item(0).getTextContent();
						}
					} catch (Exception e) {
						if (logger != null) logger.logException(e);
					}

					productKey = res[0];
					productJson = res[1];

					// An empty key is replaced by a fixed placeholder.
					if (productKey == null || productKey.isEmpty()) {
						productKey = "PRODUCTKEY";
					}

					if (productKey == null || productKey.isEmpty()) {
						ir = InitializationResult.FAILED_LICENSE;
					} else {
						// Dashes are dropped and the first ten characters kept; "ABCDE-FGHIJ-KLM"
						// becomes "ABCDEFGHIJ", the form findMapUpgrade checks.
						productKey = productKey.replaceAll("-", "").substring(0, 10);

						dataVersion = -1;
						if (productJson != null && !productJson.isEmpty()) {
							try {
								JSONObject o = new JSONObject(productJson);
								dataVersion = o.getInt("data_version");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						// A missing or unparsable data_version leaves -1, which is replaced by a
						// fixed default.
						if (dataVersion < 0) dataVersion = 44;

						dataChecker = new QMM();
						dataChecker.loadForLocale(dataDir.getAbsolutePath(), context, NotificationHelperKt.getPreferences(context));

						ir = InitializationResult.DATA_CHECK_ON;
					}
				}
			}

		}

		// Disabled checking and license failure end with Success so WorkManager does not retry; a
		// general failure returns Retry.
		switch (ir) {
			case DATA_CHECK_OFF:
				// user turned off auto downloads => no checking
				if (logger != null) logger.info("Map updates checking is disabled");
				return new ListenableWorker.Result.Success();
			case FAILED:
				// something went wrong => wait and try again
				if (logger != null) logger.info("Map updates checking failed to initialize");
				return new ListenableWorker.Result.Retry();
			case FAILED_LICENSE:
				// license is bad
				if (logger != null) logger.info("Map updates checking failed to initialize due to license");
				return new ListenableWorker.Result.Success();
			case DATA_CHECK_ON:
				break;
		}


		logger.info("Notifications thread initialized and started");

		if (isStopRequested()) return new ListenableWorker.Result.Failure();

		try 
		{
			// read saved notifications
			
			if (logLevel >= 3) logger.info("Reading saved notifications");
			
			List<UpgradeNotification> upgradeList = null;

			// The last confirmed upgrade is stored as an int, with -1 meaning none; only a
			// positive value restores an upgrade notification.
			int savedUpgrade = NotificationHelperKt.getNotificationPreferences(context).getInt(context.getString(R.string.mf_key_download_last_confirmed_upgrade), -1);
			if (savedUpgrade > 0)
			{
				UpgradeNotification u = new UpgradeNotification(savedUpgrade);
				upgradeList = new ArrayList<>();
				upgradeList.add(u);
			}
			
			ArrayList<NavigatorNotification> updateList = UpdateNotification.loadNotifications(context);
			if (logLevel >= 3) 
			{
				logger.info((upgradeList == null ? 0 : upgradeList.size()) + " saved upgrade notifications read");
				logger.info(updateList.size() + " saved update notifications read");
			}
			
			// push the saved notifications to the global notifications array and show them in the notification area
			
			synchronized (lock) 
			{
				// Saved entries are shown before the network checks, so the user sees the previous
				// state while the checks run.
				if (upgradeList != null) notifications.addAll(upgradeList);
				notifications.addAll(updateList);
				
				showNotifications(context);
			}

			if (isStopRequested()) return new ListenableWorker.Result.Failure();
			
			SharedPreferences notificationPreferences = NotificationHelperKt.getNotificationPreferences(context);
			// Stores the current app version when it differs from the one saved.
			if (!notificationPreferences.getString(context.getString(R.string.mf_key_download_public_version_used), "").equals(appVersion))
			{
				SharedPreferences.Editor editor = notificationPreferences.edit();
				editor.putString(context.getString(R.string.mf_key_download_public_version_used), appVersion);
				editor.apply();	
			}
			
			if (logLevel >= 3) logger.info("Thread awake");

			defaultPreferences = NotificationHelperKt.getPreferences(context);
			// The log level is read again so a changed setting applies to the checks below.
			logLevel = Integer.parseInt(defaultPreferences.getString(context.getString(R.string.mf_key_download_notifications_log), "2"));
			
			if (isStopRequested()) return new ListenableWorker.Result.Failure();

			
			// ready for checking

			if (logLevel >= 3) logger.info("Early maps checkbox is " + (earlyMaps ? "on" : "off"));

			List<NavigatorNotification> newNotifications = new ArrayList<>();
			
			// The upgrade check runs first, then the update checks for both data sets.
			UpgradeNotification newUpgrade = findMapUpgrade(context);
			if (newUpgrade != null) newNotifications.add(newUpgrade);
			
			if (logLevel >= 3) logger.info((newUpgrade == null ? 0 : 1) + " upgrade notifications found");
			
			if (isStopRequested()) return new ListenableWorker.Result.Failure();

			ArrayList<UpdateNotification> newUpdates = new ArrayList<>();

			UpdateNotification atTerrainAndroid = findMapUpdate(context, "earth_ta");
			// Each result is added as a copy made by the UpdateNotification copy constructor.
			if (atTerrainAndroid != null) newUpdates.add(new UpdateNotification(atTerrainAndroid));
			
			UpdateNotification atOsmTerrainAndroid = findMapUpdate(context, "earth_osm");
			if (atOsmTerrainAndroid != null) newUpdates.add(new UpdateNotification(atOsmTerrainAndroid));

			if (!newUpdates.isEmpty()) newNotifications.addAll(newUpdates);
			
			if (logLevel >= 3) logger.info(newUpdates.size() + " update notifications found");
			
			if (isStopRequested()) return new ListenableWorker.Result.Failure();


			synchronized (lock) 
			{
				// Old upgrade and update entries are dropped and replaced by this run's results,
				// so a check that finds nothing clears them; entries of other types stay.
				removeNotificationsOfType(2);
				removeNotificationsOfType(1);
				
				notifications.addAll(newNotifications);
			
				// The minVersion of the first upgrade entry is saved, or -1 when there is none,
				// which the next run's positive check skips.
				int upgrade_id = -1;
				for (NavigatorNotification n : notifications) {
					if (n.getType() == 1) {
						upgrade_id = ((UpgradeNotification) n).minVersion;

						break;
					}
				}

				SharedPreferences.Editor editor = NotificationHelperKt.getNotificationPreferences(context).edit();
				editor.putInt(context.getString(R.string.mf_key_download_last_confirmed_upgrade), upgrade_id);
				editor.apply();	
				
				// Saves the merged list for the next run's loadNotifications.
				UpdateNotification.saveNotifications(context, notifications);
				
				showNotifications(context);

				Intent intent = new Intent();
				intent.setAction("UPDATE_NOTIFICATIONS_LIST");
				// The broadcast lets an open notification list refresh itself.
				context.sendBroadcast(intent);
			}

			logger.info("Notifications thread finished");

			return new ListenableWorker.Result.Success();
		}
		catch (Exception e) 
		{
			// Any exception in the checks ends the run with Failure, which is not retried.
			if (logger != null) logger.logException(e);
			return new ListenableWorker.Result.Failure();
		}
	}
}
