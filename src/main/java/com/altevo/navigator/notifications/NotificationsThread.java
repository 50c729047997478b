/*
 * Runs one background pass that checks for map upgrades and data updates and shows the result as a
 * single status-bar notification. run() first calls initialize(), which reads preferences, the
 * license key and license JSON, and sets up the log and the QMM translator. It then loads saved
 * notifications into the shared static list and shows them. If the device is online, it queries
 * the upgrade service and the DCF update service for each data set. The fresh results replace
 * earlier upgrade and update entries, and the list is persisted, shown through showNotifications()
 * and announced by broadcast. Between stages considerDeath() checks a volatile stop flag, and
 * run() reports to the scheduler through onJobFinished, passing true on failure, disconnection or
 * a stop request.
 */
package com.altevo.navigator.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.firebase.jobdispatcher.JobParameters;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.QMM;
import com.altevo.navigator.R;
import com.altevo.navigator.mapmanager.DcfReader;
import com.altevo.navigator.mapmanager.DownloaderRegions;
import com.altevo.navigator.mapmanager.region.RegionAction;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Runs the data check on its own thread. The notification list, notification manager, bubble text,
 * log and debug level are static so that showNotifications can also be called without an instance.
 */
public class NotificationsThread  extends  Thread {

	/**
	 * Volatile because scheduleNotificationThreadDeath is called from another thread while run()
	 * reads it at its checkpoints.
	 */
	private volatile boolean mNotificationThreadShouldDie = false;

	private File mNavigatorRoot;
	private String mDataDirectory;
	private QMM mTranslator;
	private final NewDataCheckScheduler mNewDataCheckScheduler;
	private final JobParameters mJobParameters;

	// license key used when none can be read from the system
    private static final String mDefaultLicenseKey = "XXXXXXXXXX";
	/**
	 * Holds the key with dashes removed, cut to its first 10 characters; isKeyCommercial depends
	 * on that length.
	 */
	private String mCurrentLicenseKey;
	private String mCurrentLicenseJson;
	/**
	 * Data version sent with both DCF location requests. It comes from the license JSON's
	 * "data_version" field, or the fallback in initialize when that is missing.
	 */
	private int mLicenseKeyDataVersion;

	private boolean mPreReleaseMaps = false;	// whether early maps should be checked for updates

    /**
     * Shared by every instance and by showNotifications. The constructor replaces it with a new
     * list, and this class otherwise reads and changes it under mCurrentNotificationsLock.
     */
    static ArrayList<NavigatorNotification> mCurrentNotifications = new ArrayList<>();
    static final Object mCurrentNotificationsLock = new Object();

    private static NotificationManager mNotificationManager;
    /**
     * Text of the bubble last posted. It is null after construction and "" after hiding, and
     * showNotifications compares against it so it does not repost unchanged text.
     */
    private static String mCurrentNotificationText = null;

	private String mAppVersion;

	/**
	 * Values of 3 or more turn on the verbose log lines. The level is read from preferences in
	 * initialize and read again in run.
	 */
	static  int mDebugVerboseLevel = 2;
    static  NotificationsLog mNotificationsLog;							// log container

    /**
     * Resets the shared list and bubble text so each job starts from an empty state, and stores
     * the NotificationManager that showNotifications needs before it posts anything.
     */
    NotificationsThread(Context context, NewDataCheckScheduler newDataCheckScheduler, JobParameters jobParameters)  {
        setName("MF NotificationsThread");

		mNewDataCheckScheduler = newDataCheckScheduler;
		mJobParameters = jobParameters;

		mCurrentNotifications = new ArrayList<>();
		mCurrentNotificationText = null;
		mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

    private boolean shouldDie() {
		return mNotificationThreadShouldDie;
	}

	/**
	 * Only sets the flag. run() notices it at its next considerDeath checkpoint, so a network
	 * request already under way still completes or times out first.
	 */
	void scheduleNotificationThreadDeath() {
		mNotificationThreadShouldDie = true;
	}

	void setPreReleaseMapsFlag(boolean preReleaseMaps) {
		this.mPreReleaseMaps = preReleaseMaps;
	}

	/*
	* in:
	*		no params
	* out:
	*		String[] values
	*			index 0 -> key, as indicated by system
	*			index 1 -> JSON string of license
	*/
	private String[] readKeys() {
		// Always returns a two-element array, and either element may be null.
		String[] res = null;
		String key = null, product_json = null;

		try {
			// Parses the XML file atlas.idc in the navigator root and takes the text of the first
			// product_key element. A missing file or tag throws, which the catch logs, and the key
			// stays null.
			final Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(mNavigatorRoot, "atlas.idc"));
			key = document.getElementsByTagName("product_key").item(0).getTextContent();

			NodeList nodes = document.getElementsByTagName("product_json");
            // The license JSON is taken only when exactly one product_json element exists. With
            // none or several it stays null.
            if (nodes.getLength() == 1) {
                product_json = nodes.item(0).getTextContent();
            }
		} catch (final Exception ex) {
			if (mNotificationsLog != null) {
				mNotificationsLog.logException(ex);
			}
		}

		res = new String[]{key, product_json};
		return res;
	}

	/**
	* reads key characteristic ( last (10th) character of licence key == 1 means commercial )
	* in:
	*		String mCurrentLicenseKey
	* out:
	*		bool 		- is key commercial
	*/
	private boolean isKeyCommercial() {
		// Any key that is not exactly 10 characters counts as non-commercial. For a 10-character
		// key, only a '1' in the last position makes it commercial.
		if (mCurrentLicenseKey.length() != 10)
			return false;
			
		return mCurrentLicenseKey.charAt(9) == '1';
	}

	/**
	* checks whether we have internet connection
	* in:
	*		Context 
	* out:
	*		true if connected
	*/
	private boolean isConnected(Context context) {
		boolean connected = false;
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, getActiveNetworkInfo returns null and the method reports false.
		// Networks that are still connecting count as connected.
		if (cm != null && cm.getActiveNetworkInfo() != null)
			connected = cm.getActiveNetworkInfo().isConnectedOrConnecting();
		return connected;
	}

	/**
	 * DATA_CHECK_ON lets run() continue. The other values make run() end the job early, and each
	 * one uses its own reschedule flag.
	 */
	enum InitializationResult { DATA_CHECK_ON, DATA_CHECK_OFF, FAILED_LICENSE, FAILED }

	/**
	* initializes application settings, log etc
	*
	* returns DATA_CHECK_ON only if user wants data check and initialization succeeded
	*/
	private InitializationResult initialize(Context context) {
		// Fails when the preferences or the data-directory setting are missing. Update checking is
		// treated as on when the setting has never been stored.
		SharedPreferences sp = NewDataCheckScheduler.getNavigatorSharedPreferences(context);
		if (sp == null)
			return InitializationResult.FAILED;

		String dataDir = sp.getString(context.getString(R.string.cfg_app_data_dir), "");
		if (dataDir == null || dataDir.isEmpty())
			return InitializationResult.FAILED;

		mNavigatorRoot = new File(dataDir).getAbsoluteFile();
		mDataDirectory = new File(mNavigatorRoot, "data").getAbsolutePath();

		boolean dataCheckOn = sp.getBoolean(context.getString(R.string.cfg_app_check_for_updates), true);
		mDebugVerboseLevel = Integer.parseInt(sp.getString(context.getString(R.string.cfg_app_debuglvl), "2"));
		setPreReleaseMapsFlag(sp.getBoolean(context.getString(R.string.cfg_app_early_maps), false));

		// Returns before the log is created, so mNotificationsLog may still be null at this point.
		// This is why run() checks it for null on its early exits.
		if (!dataCheckOn)
			return InitializationResult.DATA_CHECK_OFF;

		// initialize log
		File logDir = new File(mNavigatorRoot + "/log");
		mNotificationsLog = new NotificationsLog(logDir.getAbsolutePath());
		mNotificationsLog.write("Notifications service started");

		mAppVersion = NavigatorApplication.version(context);
		mNotificationsLog.write("Application version: " + mAppVersion);

		// read key
		String[] values = readKeys();
		if (values.length > 0) {
			mCurrentLicenseKey = values[0];
			if (values.length > 1)
				mCurrentLicenseJson = values[1];
		}

        // A missing or empty key falls back to the built-in default key.
        if (mCurrentLicenseKey == null || mCurrentLicenseKey.isEmpty()) 
                mCurrentLicenseKey = mDefaultLicenseKey;

        if (mCurrentLicenseKey == null || mCurrentLicenseKey.isEmpty())
            return InitializationResult.FAILED_LICENSE;

		// Strips dashes and keeps the first 10 characters. For example, a key read as
		// "ABCDE-FGHIJ-K" becomes "ABCDEFGHIJ".
		mCurrentLicenseKey = mCurrentLicenseKey.replaceAll("-", "").substring(0,10);

		mLicenseKeyDataVersion = -1;
		// If the JSON does not parse or has no data_version, the value stays -1, and the next step
		// then applies the fallback.
		if (mCurrentLicenseJson != null && !mCurrentLicenseJson.isEmpty()) {
			try {
				JSONObject jsonObject = new JSONObject(mCurrentLicenseJson);
				mLicenseKeyDataVersion = jsonObject.getInt("data_version");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// fallback data version if none could be obtained from the license
		if (mLicenseKeyDataVersion < 0)
			mLicenseKeyDataVersion = 44;

		// init qmm
		mTranslator = new QMM();
		// The translator is created only on the data-check path. checkForUpdate later passes it to
		// DcfReader.readDcfContent.
		mTranslator.init(mNavigatorRoot.getAbsolutePath(), context, NewDataCheckScheduler.getNavigatorSharedPreferences(context));

		return InitializationResult.DATA_CHECK_ON;
	}

	/**
	* checks for upgrades; on success, initializes notification;
	*
	* returns upgrade notification, or null if no upgrade is available
	*/
	private UpgradeNotification checkForUpgrade(Context context) {
		// we only check if key is commercial
		if (!isKeyCommercial())
			return null;

		try {
			// Sends the device ID to the upgrade-list service. Connect and read timeouts are 5
			// seconds each, and the whole response body is collected in memory in chunks of 10000
			// bytes.
			URL url = new URL("https://www.navmaps.example/android_keys?action=upgrademaplist&deviceid=" + NavigatorApplication.getInstance().deviceID() + "&notifications=true");
			URLConnection conn = url.openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			conn.setDoInput(true);

			InputStream in = new BufferedInputStream(conn.getInputStream());
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				byte[] buffer = new byte[10000];
				int n;
				while ((n = in.read(buffer)) != -1)
					out.write(buffer, 0, n);
			} finally {
				in.close();
			}
			byte[] contents = out.toByteArray();
			int bytesRead = contents.length;
			// An empty response is only logged, and the method falls through to return null.
			if (bytesRead <= 0) {
				mNotificationsLog.write("Map upgrades check request returned " + bytesRead + " bytes");
			} else {
				String res = new String(contents);
				// The response must be a JSON object. Any other value fails the cast, and the
				// outer catch logs it and returns null.
				JSONObject jsonObject = (JSONObject) new JSONTokener(res).nextValue();
				// A result of "ok" records the check time even when the upgrade list turns out to
				// be empty.
				if (jsonObject.getString("result").equals("ok")) {
					// success; remember time of this check
					SharedPreferences nsp = NewDataCheckScheduler.getNotificationsSharedPreferences(context);
					SharedPreferences.Editor ed = nsp.edit();
					ed.putLong(context.getString(R.string.cfg_app_last_time_upgrade_available_check),
												new Date(System.currentTimeMillis()).getTime());
					ed.apply();

					// construct list of available upgrades
					JSONArray list = jsonObject.getJSONArray("list");
					if (list != null && list.length() > 0) {
						// current_data_version must parse as an integer. If it does not, the
						// exception is logged and no upgrade notification is returned.
						String data_version = jsonObject.getString("current_data_version");
						mNotificationsLog.write("Map upgrade available: " + list + " (data version: " + data_version + ")");
						return new UpgradeNotification(Integer.parseInt(data_version));
					} else {
						if (mDebugVerboseLevel >= 3) {
							mNotificationsLog.write("No upgrade currently available");
						}
					}
				} else {
					mNotificationsLog.write("Map upgrades check failed");
				}
			}
		} catch (Exception e) {
			if (mNotificationsLog != null)
				mNotificationsLog.logException(e);
		}

		return null;
	}

	/**
	* Checks for updates of specific data set
	*
	* @data_set		data set that shall be checked; possible values: "earth_osm" and "earth_ta"
	*
	* returns notification holding every region with an available update, or null if there is none
	*/
	private UpdateNotification checkForUpdate(Context context, String data_set) {
		// Any data_set other than "earth_osm" is treated as the "ta" data set.
		boolean isOSMData = data_set.equals("earth_osm");

		// try to retrieve dcf location
		if (mDebugVerboseLevel >= 3) {
			mNotificationsLog.write("Retrieving DCF location. Data set " + data_set + ", " + (mPreReleaseMaps ? "pre release maps" : "release maps"));
		}
		// Asks the primary server for the DCF location. If the answer is null or empty, the same
		// request goes to the backup server, and if that also fails the check ends with null.
		String dcfLocation = DcfReader.getDcfLocation(context, "https://android.navmaps.example/pn_update/getAddr/hybrid_11_0.php",
													 "updateUser", "updatePasswd",
													 mCurrentLicenseKey, mLicenseKeyDataVersion,
													 mAppVersion,
													 isOSMData ? "osm" : "ta",
													 DcfReader.DataVersionType.Purchased,
													 mPreReleaseMaps,
													 true,
													 false
													 );

		if (dcfLocation == null || dcfLocation.isEmpty()) {
			// retry with backup server
			dcfLocation = DcfReader.getDcfLocation(context, "https://backup.mapserver.example/pn_update/getAddr/hybrid_11_0.php",
												 "updateUser", "updatePasswd",
												 mCurrentLicenseKey, mLicenseKeyDataVersion,
												 mAppVersion,
												 isOSMData ? "osm" : "ta",
												 DcfReader.DataVersionType.Purchased,
												 mPreReleaseMaps,
												 true,
												 false
												 );
			if (dcfLocation == null || dcfLocation.isEmpty()) {
				mNotificationsLog.write("Retrieving DCF location failed");
				return null;
			}
		}

		// The server answers "not available" when it has no DCF. In that case the method returns
		// null without recording a check time.
		if (dcfLocation.equals("not available")) {
			if (mDebugVerboseLevel >= 3) {
				mNotificationsLog.write("Retrieving DCF location. Server returned: " + dcfLocation);
			}
			return null;
		}

		// dcf was retrieved, remember this time
		SharedPreferences nsp = NewDataCheckScheduler.getNotificationsSharedPreferences(context);
		SharedPreferences.Editor ed = nsp.edit();
		ed.putLong(context.getString(R.string.cfg_app_last_time_update_available_check),
						new Date(System.currentTimeMillis()).getTime());
		ed.apply();

		// server OK, read DCF content
		DownloaderRegions dl = DcfReader.readDcfContent(null, dcfLocation,
														"updateUser", "updatePasswd",
														mTranslator, isOSMData, !isOSMData, false,
														mDataDirectory, "", "", "", false);
		if (mDebugVerboseLevel >= 3) {
			if (dl == null || dl.regionsRead().isEmpty()) {
				mNotificationsLog.write("DCF contains no valid regions");
			}
		}

		// go through regions and find updates that can be obtained
		List<RegionAction> updateRegs = new ArrayList<>();

		if (dl != null) {
			for (RegionAction regA: dl.regionsRead()) {
				// A region counts as an update only when both builds are known and positive and
				// the local build is older. For example, local 120 with server 125 is added, while
				// local 0 with server 125 is skipped.
				if (regA.localDataBuild > 0 && regA.serverDataBuild > 0 && regA.localDataBuild < regA.serverDataBuild) {
					updateRegs.add(regA);
				}
			}
		}

		if (!updateRegs.isEmpty()) {
			UpdateNotification uNotification = new UpdateNotification(updateRegs, data_set);
			// Logs the affected regions and returns a notification tagged with this data set.
			mNotificationsLog.write("Map updates available: " + uNotification.updateRegions());
			return new UpdateNotification(updateRegs, data_set);
		} else {
			if (mDebugVerboseLevel >= 3) {
				mNotificationsLog.write("No updates currently available");
			}
		}

        return null;
	}

	/**
	* checks update for every needed data set
	*
	* returns array of update notifications
	*/
	private List<NavigatorNotification> checkForUpdates(Context context) {
		// Checks the "ta" data set first, then OSM, and adds a copy of each result that is not
		// null. The list is empty when neither has updates.
		List<NavigatorNotification> updates = new ArrayList<>();
		UpdateNotification uNotification;

		// "standard" data check
        uNotification = checkForUpdate(context, "earth_ta");
        if (uNotification != null) {
			updates.add(new UpdateNotification(uNotification));
		}

		// same for osm
        uNotification = checkForUpdate(context, "earth_osm");
        if (uNotification != null) {
			updates.add(new UpdateNotification(uNotification));
		}

		return updates;
	}

	/**
    * removes notifications of given type from the list
    * in:
    *      @type                   type that shall be removed
    *
    */
    private void removeNotifications(int type) {
        // The index advances only when nothing is removed, because remove(i) shifts later entries
        // left. For example, types [2,2,1] with type 2 become [1]. The lock is reentrant, so run()
        // can call this while already holding it.
        synchronized (mCurrentNotificationsLock) {
            for (int i = 0; i < mCurrentNotifications.size(); ) {
                if (mCurrentNotifications.get(i).type() == type)
                    mCurrentNotifications.remove(i);
                else i++;
            }
        }
    }

	/**
	* check whether we're asked to die
	*
	* returns true if we need to die
	*/
	private boolean considerDeath() {
		// A stop request ends the job with the reschedule flag set to true.
		if (shouldDie()) {
			mNewDataCheckScheduler.onJobFinished(mJobParameters,true);
			if (mNotificationsLog != null)
				mNotificationsLog.write("Notifications thread asked to die by system");
			return true;
		}
		return false;
	}

	public void run() {
		if (considerDeath())
			return;

		Context context = NavigatorApplication.getInstance();
		// DATA_CHECK_ON has no case, so it falls through to the data check below.
		switch (initialize(context)) {
			case FAILED:
				if (mNotificationsLog != null)
					mNotificationsLog.write("Map updates checking failed to initialize");
				// A general initialization failure asks for a reschedule. The license and disabled
				// cases pass false.
				mNewDataCheckScheduler.onJobFinished(mJobParameters,true);
				return;
			case FAILED_LICENSE:
				if (mNotificationsLog != null)
					mNotificationsLog.write("Map updates checking failed to initialize due to license");
				mNewDataCheckScheduler.onJobFinished(mJobParameters,false);
				return;
			case DATA_CHECK_OFF:
				if (mNotificationsLog != null)
					mNotificationsLog.write("Map updates checking is disabled");
				mNewDataCheckScheduler.onJobFinished(mJobParameters,false);
				return;
		}

		mNotificationsLog.write("Notifications thread initialized and started");

		if (considerDeath())
			return;

		try {
			// read saved notifications if we have any
			if (mDebugVerboseLevel >= 3) {
				mNotificationsLog.write("Reading saved notifications");
			}
			// Saved notifications are shown before any network work, so the bubble reflects the
			// last known state even if the checks below fail.
			List<NavigatorNotification> upgNotifications = UpgradeNotification.readNotifications(context);
			List<NavigatorNotification> updNotifications = UpdateNotification.readNotifications(context);

			if (mDebugVerboseLevel >= 3) {
				mNotificationsLog.write((upgNotifications == null ? 0 : upgNotifications.size()) + " saved upgrade notifications read");
				mNotificationsLog.write((updNotifications == null ? 0 : updNotifications.size()) + " saved update notifications read");
			}

			// show them
			synchronized (mCurrentNotificationsLock) {
				if (upgNotifications != null)
					mCurrentNotifications.addAll(upgNotifications);
				if (updNotifications != null)
					mCurrentNotifications.addAll(updNotifications);

				showNotifications(context);
			}

			if (considerDeath())
				return;

			// save current app version, if changed
			SharedPreferences nsp = NewDataCheckScheduler.getNotificationsSharedPreferences(context);
			// The app version is written only when it differs from the stored one, which avoids a
			// needless preference write on each run.
			if (!nsp.getString(context.getString(R.string.cfg_app_last_version), "").equals(mAppVersion)) {
				SharedPreferences.Editor ed = nsp.edit();
				ed.putString(context.getString(R.string.cfg_app_last_version), mAppVersion);
				ed.apply();
			}

            if (mDebugVerboseLevel >= 3) {
				mNotificationsLog.write("Thread awake");
			}

			// read debug level
			SharedPreferences sp = NewDataCheckScheduler.getNavigatorSharedPreferences(context);
			mDebugVerboseLevel = Integer.parseInt(sp.getString(context.getString(R.string.cfg_app_debuglvl), "2"));

			// see if we've internet connection
			if (!isConnected(context)) {
				if (mDebugVerboseLevel >= 3) {
					mNotificationsLog.write("Internet not connected");
				}
				// Without a connection, the job ends with a reschedule request instead of failing.
				mNewDataCheckScheduler.onJobFinished(mJobParameters,true);
				return;
			}

			if (considerDeath())
				return;

			if (mDebugVerboseLevel >= 3)
				mNotificationsLog.write("Early maps checkbox is " + (mPreReleaseMaps ? "on" : "off"));
	
			List<NavigatorNotification> notificationList = new ArrayList<>();	// final list that will hold all notifications that shall be shown

			// check for upgrades, if possible
			UpgradeNotification uNotification = checkForUpgrade(context);
			if (uNotification != null)
				notificationList.add(uNotification);

			if (mDebugVerboseLevel >= 3)
				mNotificationsLog.write((uNotification == null ? 0 : 1) + " upgrade notifications found");

			if (considerDeath())
				return;

			// check for updates, if any
			List<NavigatorNotification> nList = checkForUpdates(context);	// check for all needed data

			if (nList != null && !nList.isEmpty()) {
				notificationList.addAll(nList);
			}

			if (mDebugVerboseLevel >= 3)
				mNotificationsLog.write((nList == null ? 0 : nList.size()) + " update notifications found");

			if (considerDeath())
				return;

			// Only upgrade (1) and update (2) entries are replaced with this run's results, and
			// notifications of other types stay in the list. Persisting, showing and broadcasting
			// all happen under the lock, so they see one consistent list.
			synchronized (mCurrentNotificationsLock) {
				// remove old update (2) and upgrade (1) notifications
				removeNotifications(2);
				removeNotifications(1);

				// add list that have been read in this notification check
				mCurrentNotifications.addAll(notificationList);

				// write notifications
				UpgradeNotification.writeNotifications(context, mCurrentNotifications);
				UpdateNotification.writeNotifications(context, mCurrentNotifications);

				// show all notifications (e.g. when user exited notification list but he hasn't confirmed some new notifications yet)
				showNotifications(context);

				// send broadcast to activity, if it's running
				Intent intent = new Intent();
				intent.setAction(NotificationsActivity.mUpdateNotificationsActionName);
				context.sendBroadcast(intent);
			}

			// A completed check needs no reschedule.
			mNewDataCheckScheduler.onJobFinished(mJobParameters,false);
			mNotificationsLog.write("Notifications thread finished");
		} catch (Exception e) {
			if (mNotificationsLog != null)
				mNotificationsLog.logException(e);
			// Any exception after initialization is logged, and the job ends with a reschedule
			// request.
			mNewDataCheckScheduler.onJobFinished(mJobParameters,true);
		}
	}
	
	// hides the notification bubble
	private static void hideNotifications() {
		// Cancels the bubble and sets the text to "", so the next showNotifications call with any
		// text posts a new bubble.
		if (mNotificationManager != null)
			mNotificationManager.cancel(NotificationsActivity.mNotificationBubbleId);

		mCurrentNotificationText = "";
	}

	// shows the notification bubble according to current notifications
	static void showNotifications(Context context) {
		// The manager is set only by the constructor, so nothing is shown until a thread object
		// has been created.
		if (mNotificationManager == null) {
			return;
		}

		synchronized (mCurrentNotificationsLock) {
			if (mCurrentNotifications.isEmpty()) {
				hideNotifications();
				return;
			}

			boolean haveUpgrade = false, haveUpdate = false;

			// Confirmed notifications are skipped. When both kinds are pending, the upgrade text
			// wins over the update text.
			for (NavigatorNotification n: mCurrentNotifications) {
				if (n.isConfirmed(context))		// already confirmed
					continue;

				// type 1 = upgrade, type 2 = update
				haveUpgrade |= n.type() == 1;
				haveUpdate |= n.type() == 2;
			}

			if (mDebugVerboseLevel >= 3) {
				int hidden = 0;
				for (NavigatorNotification n: mCurrentNotifications) {
					if (n.isConfirmed(context))		// already confirmed
						hidden++;
				}

				mNotificationsLog.write("Showing current notifications (" + hidden + " hidden, " + (mCurrentNotifications.size() - hidden) + " active)");
			}

			// found list of updates not displayed?
			String text;
			if (haveUpgrade) 
				text = context.getString(R.string.notification_upgrade_available);
			else if (haveUpdate)
				text = context.getString(R.string.notification_update_available);
			else {
				hideNotifications();
				return;
			}

			// if bubble is still open, and it has not changed, we do not re-open it
			if (mCurrentNotificationText != null && mCurrentNotificationText.equals(text))
				return;

			// at this point, text is OK; create intent that opens notifications activity
			String CHANNEL_ID = "Navigator notifications";
			mCurrentNotificationText = text;

			Intent notificationIntent = new Intent(context, NotificationsActivity.class);
			Intent intent = new Intent(context, NotificationDeleteReceiver.class);

			Bundle b = new Bundle();
			// Opens the notifications activity in a fresh task and passes the current list as a
			// parcelable extra.
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
			if (mCurrentNotifications != null)
				b.putParcelableArrayList("NOTIFICATIONS_LIST", mCurrentNotifications);

			notificationIntent.putExtras(b);

			// FLAG_UPDATE_CURRENT replaces the extras of any existing matching PendingIntent, so
			// the activity receives the latest list. The delete intent notifies
			// NotificationDeleteReceiver when the user dismisses the bubble.
			PendingIntent pendingIntent = 
									PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			PendingIntent deletePendingIntent = 
			                        PendingIntent.getBroadcast(context, 0, intent , 0);

			Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
																				.setChannelId(CHANNEL_ID)
																				.setContentIntent(pendingIntent)
																				.setSmallIcon(R.drawable.ic_tray_notification)
																				.setContentTitle(context.getString(R.string.app_name))
																				.setContentText(mCurrentNotificationText)
																				.setWhen(System.currentTimeMillis())
																				.setDeleteIntent(deletePendingIntent)
																				.setAutoCancel(true)
																				.build();

			// Using the fixed bubble ID means each post replaces the previous bubble instead of
			// adding a second one.
			mNotificationManager.notify(NotificationsActivity.mNotificationBubbleId, notification);
		}
	}
}
