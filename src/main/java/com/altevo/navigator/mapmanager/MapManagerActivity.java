/*
 * Hosts the map data manager and runs a step machine on the static state field before handing
 * control to a download, buy or delete fragment picked by the intent's mode extra. advanceState
 * goes through a connectivity check (with an optional question about using mobile data) and a
 * license check in prepareData, then calls startMode. startMode builds the fragment through
 * showFragment or, while billing is not ready, on a background thread. Once a fragment exists, the
 * action button and advanceState call its StateListener methods. The state is static, so onCreate
 * either restarts the flow or finds the existing fragment by its mode tag. The activity also holds
 * a Wi-Fi lock while on Wi-Fi and keeps a connectivity receiver registered between onResume and
 * onPause.
 */
package com.altevo.navigator.mapmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.altevo.navigator.Core;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.utils.log.Log;

import unnamed.BackPressCallback;
import com.altevo.navigator.billing.BillingManager;
import unnamed.DialogUtils;
import unnamed.DispatchAdapter;
import unnamed.DispatchReceiver;
import unnamed.DispatchingClickListener;
import unnamed.ErrorHandlerHolder;
import unnamed.FileLogger;
import com.altevo.utils.log.LogCore;
import unnamed.FragmentCreator;
import unnamed.MultiActionHandler;
import unnamed.MultiTypeHandler;
import unnamed.NightModeHelper;
import unnamed.ServiceHelper;
import unnamed.StateListener;
import unnamed.StringUtils;
import unnamed.WarningClickListener;

public class MapManagerActivity extends NightModeHelper
{
	/**
	 * Shared by the whole map manager, including DeleteFragment, and initialised once per process
	 * in onCreate.
	 */
	public static final FileLogger logger = FileLogger.getLogger("MapManager");
	public static final LogCore LOG = LogCore.getNamedWrapper("MapManager");
	public static String storagePath = null;

	public NavigatorApplication app = null;

	public DispatchReceiver connectivityReceiver = null;
	/**
	 * Acquired in onCreate only when the active network is Wi-Fi, and released in onDestroy.
	 */
	public static WifiManager.WifiLock wifiLock = null;
	
	public Fragment fragment = null;
	public static boolean optionFlag = false;
	public static boolean buyMode = false;
	/**
	 * Ensures the mobile-data question in advanceState is asked only once; it is reset in onCreate
	 * and when onResume first creates the receiver.
	 */
	public static boolean noWifiWarned = false;
	public static boolean downloadRequested = false;
	/**
	 * Set while a license check started by prepareData is pending; further prepareData calls
	 * return at once.
	 */
	public static boolean busy = false;
	
	/**
	 * Starts at 1 on a fresh launch. showFragment sets 6, 7 or 8, startDownload sets 5, and finish
	 * sets 10.
	 */
	public static int state = 1;
	public static String deviceId = null;
	public boolean fragmentReady, creatingFragment;
  
	/**
	 * Returns the cached id unless reset is true. A null or empty app id is replaced by a fixed
	 * fallback, hyphens are removed and only the first 10 chars are kept: "1234-5678-9abc" becomes
	 * "123456789abc", then "123456789a".
	 */
	public static String getDeviceId(NavigatorApplication app, boolean reset)
	{
		if (reset)
			deviceId = null;
		else if (deviceId != null)
			return deviceId;

		deviceId = app.deviceID();
		if ((deviceId == null) || deviceId.isEmpty())
			deviceId = "RUFKPFQWDG";
		deviceId = deviceId.replaceAll("-", "");

		deviceId = deviceId.substring(0, 10);

		return deviceId;
	}

	/**
	 * Any mode other than BUY or DELETE gets a DownloadFragment. The mode is also the fragment
	 * tag, which onCreate uses to find it after recreation.
	 */
	public final void showFragment(String mode)
	{
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment f = null;
		StateListener sl = null;
		switch (mode)
		{
			default:
				f = new DownloadFragment();
				sl = (StateListener)f;
				fragment = f;
				state = 6;
				break;
			case "BUY":
				{
					f = new BuyFragmentGP();
					sl = (StateListener)f;
					fragment = f;
					state = 8;
				}
				break;
			case "DELETE":
				f = new DeleteFragment();
				sl = (StateListener)f;
				fragment = f;
				state = 7;
				break;
		}
		sl.resetStage();
		// The fragment has its own action button, so the activity's button is hidden.
		actionButton.setVisibility(View.INVISIBLE);
		ft.replace(R.id.map_manager_root, f, mode);
		// commitAllowingStateLoss does not throw if the activity state has already been saved.
		ft.commitAllowingStateLoss();
	}

	public final void startMode(String selectedMode)
	{
		if (!isFinishing() && !isDestroyed()) {
			if (selectedMode == null)
				return;
				
			// The loop only checks that the mode has at least one non-whitespace code point: it
			// acts at the first one and breaks, so an empty or blank mode does nothing.
			int len = selectedMode.length();
			for (int offset = 0; offset < len; ) {
				int codepoint = selectedMode.codePointAt(offset);
				if (!Character.isWhitespace(codepoint)) {
					ServiceHelper services = NavigatorApplication.instance.getCarSession();

					BillingManager billingManager = (BillingManager)services.state;
					if (selectedMode.equals("BUY")) {
						// Check if market is connected
						if (billingManager.getBillingStatus() == BillingManager.BillingStatus.NO_BILLING) {
							DialogUtils.createWarningDialogWithListener(this,
								R.string.warning_caption,
								R.string.google_market_not_connected,
								0,
								new WarningClickListener(this, (byte) 0)).show();
							return;
						}

						// While billing is connected but not yet initialized, the fragment is
						// created by FragmentCreator on a background thread; the two flags mark
						// that creation as pending.
						if (billingManager.getBillingStatus() != BillingManager.BillingStatus.INITIALIZED) {
							fragmentReady = false;
							creatingFragment = true;
							new Thread(new FragmentCreator(this, services, selectedMode, (byte) 0), "AT MapManagerActivity::startCreateFragment").start();
							return;
						}
					}
					
					showFragment(selectedMode);
					break;
				}
				offset += Character.charCount(codepoint);
			}
		}
	}

	public final void startDownload()
	{
		// From state 9 the current fragment is dropped and the mode extra is rewritten to DOWNLOAD
		// before moving to state 5 and advancing without a button press.
		downloadRequested = true;
		if (state == 9) {
			fragment = null;
			Intent intent = getIntent();
			intent.putExtra(getString(R.string.extra_mode), "DOWNLOAD");
		}
		state = 5;
		advanceState(false);
	}
	
	public final void prepareData(boolean recalculated)
	{
		if (busy)
			return;
		
		// A license check (handler code 26) runs on a button press, before any download was
		// requested, or while no device id is cached; otherwise the download starts directly.
		if (recalculated || !downloadRequested || (deviceId == null)) {
			busy = true;
			app.checkLicenseSync(new MultiTypeHandler(this, (byte) 26));
		}
		else {
			// With the fallback device id and no full license, DOWNLOAD mode on the earth_ta data
			// set switches to BUY when required maps are missing.
			if (deviceId.equals("RUFKPFQWDG") && !NavigatorApplication.instance.getBillingHelper().hasFullLicense(true)) {
				if (app.isDataSetMissing()) {
					if (logger != null)
						logger.error("missing data set");
				}
				else if (app.getDataSet().equals("earth_ta")
						&& (!app.getAppDataStore().hasRequiredMaps(this, app.getDataSet()))
						&& getIntent().getStringExtra(getString(R.string.extra_mode)).equals("DOWNLOAD"))
					getIntent().putExtra(getString(R.string.extra_mode), "BUY");
			}
			startDownload();
		}
	} // prepareData

	public void actionButtonClicked(View view)
	{
		// Once a fragment is shown it owns the flow; before that the activity's own steps advance.
		if (fragment != null) {
			((StateListener)fragment).onActionButtonClicked();
		}
		else
			advanceState(true);
	}

	public final void advanceState(boolean recalculated)
	{
		if (fragment != null)
			((StateListener)fragment).setActive(recalculated);
		else {
			int arg = 0;
			// On a button press, state 0 or 1 moves to 3, and state 2 moves to 4 only while a
			// network is connected.
			if (recalculated)
				switch (StringUtils.toOrdinal(state)) {
					case 0:
					case 1:
						state = 3;
						break;
					case 2:
						if (isConnected()) {
							state = 4;
						}
						break;
				}

			switch (StringUtils.toOrdinal(state)) {
				case 2: {
					// Status 1 means no usable network, 2 means a non-mobile network or buy mode,
					// and 3 means mobile data after asking the question once. Once the question
					// has been asked, the status is always 3.
					if (!noWifiWarned) {
						int status = 1;
						ConnectivityManager connMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
						if ((connMgr == null) || (connMgr.getActiveNetworkInfo() == null) || !connMgr.getActiveNetworkInfo().isConnectedOrConnecting()) {
							status = 1;
						}
						else {
							int networkType = connMgr.getActiveNetworkInfo().getType();
							boolean mobileConnected = (networkType == ConnectivityManager.TYPE_MOBILE) || (networkType == ConnectivityManager.TYPE_MOBILE_DUN) ||
								(networkType == ConnectivityManager.TYPE_MOBILE_HIPRI) || (networkType == ConnectivityManager.TYPE_MOBILE_MMS) ||
								(networkType == ConnectivityManager.TYPE_MOBILE_SUPL);
							if (!mobileConnected || buyMode) {
								status = 2;
							} else {
								noWifiWarned = true;
								DialogUtils.createQuestionDialog(this, R.string.map_manager,
									R.string.text_question_connect_no_wifi,
									0, 0, -1,
									new MultiActionHandler(this, (byte) 1)).show();
								status = 3;
							}
						}
						arg = status;
					} else
						arg = 3;

					// The status goes through StringUtils.toOrdinal; the branches prompt for a
					// connection, move to state 4 and advance again, or set state 3.
					switch (StringUtils.toOrdinal(arg)) {
						case 0:
							promptConnection(true);
							break;
						case 1:
							state = 4;
							advanceState(false);
							break;
						case 2:
							state = 3;
							break;
					}
				}
				break;
				case 3:
					prepareData(false);
					break;
				case 4:
					// Guards against replacing a fragment that already exists.
					if (fragment == null) {
						Intent intent = getIntent();
						String selectedMode = intent.getStringExtra(getString(R.string.extra_mode));

						startMode(selectedMode);

						// Switch to predefined region?
						if (fragment != null && selectedMode != null && selectedMode.equals("DOWNLOAD"))
							if (speedCameras) {
								DownloadFragment downloadFragment = (DownloadFragment) fragment;
								downloadFragment.preselectedRegion = "speedcamera";
							}
					}
					break;
			}
		}
	}

	public final void promptConnection(boolean includingOption)
	{
		// With the option, asks to connect, offering yes, cancel and USB stick import (handler
		// code 26); without it, opens the system Wi-Fi settings.
		if (includingOption)
			DialogUtils.createQuestionDialog(this, R.string.map_manager, R.string.text_question_connect_internet,
				android.R.string.yes, android.R.string.cancel, R.string.button_usb_stick_import,
				new ErrorHandlerHolder(this, (byte) 26)).show();
		else {
			startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
		}
	}

	public final boolean isConnected()
	{
		ConnectivityManager connMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connMgr != null) {
			NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
			// Unlike the status check in advanceState, which also accepts connecting, this
			// requires a fully connected network.
			return (networkInfo != null) && networkInfo.isConnected();
		}
		else
			return false;
	}
  
	public boolean speedCameras = false;

	private static final int USB_STICK_IMPORT_REQUEST = 39;

	@Override
	public final void finish()
	{
		// When launched with the no-data extra and noDataStart is set, the caller is told that
		// setup was cancelled.
		if (noDataStart && getIntent().getBooleanExtra(getString(R.string.extra_downloader_nodata), false)) {
			Intent intent = new Intent();
			intent.putExtra(getString(R.string.extra_downloader_nodata_cancelled), true);
			setResult(RESULT_OK, intent);
		}

		state = 10;
		super.finish();
	}

	public boolean noDataStart = false;

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Results for request codes 36 and 37 are ignored.
		if ((requestCode == 37) || (requestCode == 36))
			return;

		// A USB import that succeeded returns with the restart extra. A failed one returns with
		// the no-data failure extra when launched with the no-data extra, and the general failure
		// extra otherwise. A result without extras changes nothing.
		if (requestCode == USB_STICK_IMPORT_REQUEST) {
			if (data != null && data.getExtras() != null) {
				if (data.getExtras().getBoolean(getString(R.string.extra_usb_import_finished_successfully), false)) {
					// Restart main app
					data.putExtra(getString(R.string.extra_restart), true);
					if (getIntent().getBooleanExtra(getString(R.string.extra_downloader_nodata), false))
						data.putExtra(getString(R.string.extra_downloader_nodata), true);
					setResult(Activity.RESULT_OK, data);
					finish();
				} else {
					// Finish without restarting main app and show error message
					if (getIntent().getBooleanExtra(getString(R.string.extra_downloader_nodata), false))
						data.putExtra(getString(R.string.extra_downloader_nodata_failed), true);
					else
						data.putExtra(getString(R.string.extra_downloader_failed), true);
					setResult(Activity.RESULT_OK, data);
					finish();
				}
			}
		}
	}

	/** @name Activity @{ */
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		FileLogger logger = MapManagerActivity.logger;
		setTheme(NightModeHelper.getThemeResId(this));

		super.onCreate(savedInstanceState);
	  
		app = (NavigatorApplication)this.getApplication();

		final boolean passwordDisabled = Core.hasLicenseRight("navigator_map_manager_password");

		// The password dialog appears only on first creation, and only when the license right is
		// present; the answer goes to a DispatchAdapter built with code 29.
		if ((savedInstanceState == null) && passwordDisabled) {
			DialogUtils.createInputDialog(this, -1, R.string.enterPasswordDlgCaption, "",
					new DispatchAdapter(this, (byte) 29)).show();
		}

		// Keep Wi-Fi active while this activity is running on a Wi-Fi connection
		ConnectivityManager connMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		// The lock keeps Wi-Fi from sleeping while data is transferred; it is taken only if not
		// already held.
		if ((connMgr != null) && (connMgr.getActiveNetworkInfo() != null)) {
			if (connMgr.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI) {
				WifiManager wm = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
				if (wm != null) {
					wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, "Atlas Downloader");
					if ((wifiLock != null) && !wifiLock.isHeld()) {
						wifiLock.acquire();
					}
				}
			}
		}

		setContentView(R.layout.activity_mapmanager);
		actionButton = findViewById(R.id.actionButton);
		actionButton.setText(R.string.button_press_to_connect);
		actionButton.setTextColor(0xffffffff);
		setBottomInsets(actionButton);
		actionButton.setOnClickListener(new DispatchingClickListener(this, (byte) 10));
		initProgressBar = findViewById(R.id.initProgressBar);
		initTextView = findViewById(R.id.initTextView);

		// State resets to 1 only on a fresh start; after recreation the static state keeps the
		// flow where it was.
		if (savedInstanceState == null) {
			state = 1;
		}
	  
		noWifiWarned = false;
	  
		try {
			// The file logger is set up once per process; later activity instances only log a
			// restart line.
			if (!logger.isInitialized()) {
				LogCore.getLogger(Log.class, "MapManager");
				logger.init(this, app.getAppDataStore().getLogDir(), "downloader");
				logger.dump("DOWNLOADER STARTED");
				logger.dump("VERSION: " + NavigatorApplication.getVersionName(app));
			} else
				logger.dump("DOWNLOADER ACTIVITY RESTARTED (onCreate)");

			if (storagePath == null)
				storagePath = app.getAppDataStore().rootDir.getAbsolutePath();

			// Check for download of speed cameras only
			Bundle bundle = getIntent().getExtras();
			if (bundle != null)
				speedCameras = bundle.getBoolean(getString(R.string.extra_download_speedcameras));

			Intent intent = getIntent();
			String selectedMode = intent.getStringExtra(getString(R.string.extra_mode));

			// A fresh start, or any state before a fragment exists (1 to 4), runs the flow again;
			// otherwise the fragment committed earlier is found by its mode tag.
			if ((savedInstanceState == null) || (state == 1) || (state == 2) || (state == 3) || (state == 4)) {
				// Check if mode is DELETE
				if (selectedMode.equals("DELETE")) {
					startMode(selectedMode);
				} else {
					if (selectedMode.equals("BUY"))
						buyMode = true;

					// Counts as a button press only in state 1, which moves the machine on to
					// state 3.
					advanceState((state == 1));
				}
			}
			else {
				fragment = getSupportFragmentManager().findFragmentByTag(selectedMode);
				actionButton.setVisibility(View.INVISIBLE);
			}
		}
		catch (Exception exception) {
			if (logger != null)
				logger.logException(exception);
		}

		getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, (byte) 1));
	}

	public ProgressBar initProgressBar = null;
	public TextView initTextView = null;
	public Button actionButton = null;

	@Override
	public final void onDestroy()
	{
		if (wifiLock != null) {
			// Releases the Wi-Fi lock taken in onCreate, so it is held only while this activity
			// exists.
			wifiLock.release();
			wifiLock = null;
		}

		super.onDestroy();
	}

	@Override
	public final void onPause()
	{
		if (connectivityReceiver != null)
			unregisterReceiver(connectivityReceiver);

		super.onPause();
	}

	@Override
	public final void onResume()
	{
		IntentFilter intentFilter = new IntentFilter();
		// The receiver is created once per activity instance; the mobile-data question is
		// re-enabled only on that first resume.
		if (connectivityReceiver == null) {
			connectivityReceiver = new DispatchReceiver();
			connectivityReceiver.target = this;
			noWifiWarned = false;
		}
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(connectivityReceiver, intentFilter);

		super.onResume();
	}
	/** } @ */
}
