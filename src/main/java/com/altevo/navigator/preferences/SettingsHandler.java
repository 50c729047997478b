/*
 * Bridges the app's default SharedPreferences into the native Core and into static flags on other
 * components. loadDefaults seeds default values and pushes every stored setting, while
 * onSharedPreferenceChanged reacts to single edits. Both go through applyPreference, which looks
 * the key up in the static prefTable and forwards the value to Core according to its type code.
 * Keys that need more than a Core property get their own handlers, such as language, POI filters,
 * map style, traffic and WorkManager jobs. The constructor must run before either path, because
 * prefTable is filled there and shared by all instances.
 */
package com.altevo.navigator.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkRequest;
import androidx.work.impl.WorkContinuationImpl;
import androidx.work.impl.WorkManagerImpl;

import com.altevo.navigator.PlayerBase;
import com.altevo.navigator.Core;
import com.altevo.navigator.MpfcActivity;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.fenronor.Fenronor;
import com.altevo.navigator.gps.Compass;
import com.altevo.navigator.map.CompassIndicator;
import com.altevo.navigator.map.Map;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.map.MapModeManager;
import com.altevo.navigator.map.Scout;
import com.altevo.navigator.map.poi.PoiInfos;
import com.altevo.navigator.notifications.NewDataCheckWorkerRequest;
import com.altevo.navigator.notifications.PromoOfferWorker;
import com.altevo.navigator.otis.Otis;
import com.altevo.navigator.utils.Flavors;
import com.altevo.navigator.utils.Format;
import com.altevo.utils.log.LogCore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.collections.CollectionsKt;

import unnamed.JobRescheduleTask;

public class SettingsHandler implements SharedPreferences.OnSharedPreferenceChangeListener {
	public final Context context;

	/**
	 * Last style names applied by updateMapStyle, null until its first call; a name differing from
	 * these triggers the POI type reload.
	 */
	public String nightMapStyle;
	public String dayMapStyle;

	public SettingsHandler(final NavigatorApplication parentApp) {
		context = parentApp.getBaseContext();
		// Static table rebuilt on each construction, so the last SettingsHandler built decides
		// which keys applyPreference recognises and how their values are read.
		prefTable = new Pref[] {
				new Pref(0, context.getString(2132017505)),
				new Pref(0, context.getString(2132017475)),
				new Pref(0, context.getString(2132017431)),
				new Pref(0, context.getString(2132017515)),
				new Pref(1, context.getString(2132017492)),
				new Pref(3, context.getString(R.string.cfg_mpv_day_color_scheme)),
				new Pref(3, context.getString(R.string.cfg_mpv_night_color_scheme)),
				new Pref(1, context.getString(R.string.cfg_app_navigation_voice)),
				new Pref(2, context.getString(2132017496)),
				new Pref(2, context.getString(2132017494)),
				new Pref(0, context.getString(R.string.cfg_scout_threshold)),
				new Pref(1, context.getString(R.string.cfg_scout_threshold_type)),
				new Pref(1, context.getString(R.string.cfg_scout_sources)),
				new Pref(4, context.getString(R.string.cfg_map_route_alt0_color)),
				new Pref(4, context.getString(R.string.cfg_map_route_alt1_color)),
				new Pref(4, context.getString(R.string.cfg_map_route_alt2_color)),
		};
	}


	// type: 0 = integer stored as string, 1 = string, 2 = boolean, 3 = map style, 4 = integer
	public static class Pref {
		/**
		 * Selects the branch in applyPreference's switch; a code outside 0 to 4 still matches the
		 * key there, but nothing is applied.
		 */
		public final int type;
		public final String key;

		public Pref(int type, String key) {
			this.type = type;
			this.key = key;
		}
	}


	public final void loadDefaults() {
		LogCore.defaultLogger.info("Load preferences: default values");
		// readAgain is true, so every listed screen's XML defaults are processed on each call;
		// values already stored are kept and only missing keys receive a default.
		for (int r : SettingsActivity.preferenceScreens) { PreferenceManager.setDefaultValues(context, r, true); }
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);

		LogCore log = LogCore.defaultLogger;

		// native language
		log.info("Load preferences: native language");
		// Language is pushed to Core before the bulk loop below, so the table-driven properties
		// are applied after it.
		loadNativeLanguage(sharedPrefs);

		// debuglvl
		log.info("Load preferences: debug level");
		loadDebugLevel(sharedPrefs);

		// disabled map poi
		log.info("Load preferences: disabled pois");
		loadDisabledPois(sharedPrefs);

		// all other options
		log.info("Load preferences: all properties");
		// Iterates every stored key, including the defaults just written; keys without a prefTable
		// entry pass through applyPreference with no effect.
		for (String key : sharedPrefs.getAll().keySet()) {
			applyPreference(sharedPrefs, key);
		}

		// map scale
		log.info("Load preferences: map scale");
		NavigatorApplication.app.applyTextScale();

		// compass indicator visibility
		log.info("Load preferences: compass indicator");
		CompassIndicator.setVisible(sharedPrefs.getBoolean(context.getString(R.string.cfg_map_compass), false));

		// compass enabled
		log.info("Load preferences: compas enabled");
		Compass.enabled = sharedPrefs.getBoolean(context.getString(R.string.cfg_map_compass_sensor), false);

		// update check notification service
		log.info("Load preferences: notification service");
		// Starts or cancels the periodic update check according to the stored flag; the promo
		// offer after it is scheduled on every load.
		updateNewDataCheckWork();

		// promo offer for subscription apps
		schedulePromoOffer();

		log.info("Load preferences: finished");
	}

	/**
	 * For paid subscription builds, queues a single PromoOfferWorker run 14 days out with
	 * isInitial set to true; other app types schedule nothing.
	 */
	public final void schedulePromoOffer() {
		if (Flavors.getAppType(context).equals(Flavors.AppType.PAID_SUBSCRIPTION)) {
			WorkRequest.Builder builder = new OneTimeWorkRequest.Builder(PromoOfferWorker.class).setInitialDelay(14L, TimeUnit.DAYS);
			Data.Builder dataBuilder = new Data.Builder();
			dataBuilder.putBoolean("isInitial", Boolean.TRUE);
			builder.setInputData(dataBuilder.build());
			OneTimeWorkRequest work = (OneTimeWorkRequest) builder.build();
			WorkManagerImpl workManager = WorkManagerImpl.getInstance(context);
			// Unique name with REPLACE: each call discards a pending run of the same name, so the
			// 14-day delay restarts from the latest call, loadDefaults included.
			new WorkContinuationImpl(
					workManager,
					"PROMO_OFFER_WORK",
					ExistingWorkPolicy.REPLACE,
					CollectionsKt.listOf(work))
					.enqueue();
		}
	}

	public final void loadDebugLevel(SharedPreferences sharedPrefs) {
		// Stored as a string with default "1"; it must hold a decimal integer, otherwise parseInt
		// throws.
		final String value = sharedPrefs.getString(context.getString(R.string.cfg_app_debuglvl), "1");
		LogCore.defaultLogger.info("debuglvl changed to : " + String.valueOf(value));
		PlayerBase.defaultMode = Integer.parseInt(value);
	}

	public final void loadDisabledPois(SharedPreferences sharedPrefs) {
		// Comma-separated IDs: "3,,7" yields [3, 0, 7] because empty entries stay 0, split drops
		// trailing empty entries, and an empty preference yields the single-element array [0].
		String[] poi = sharedPrefs.getString(context.getString(R.string.cfg_disabled_pois), "").split(",");
		int[] poiInt = new int[poi.length];
		for (int i = 0; i < poi.length; i++) { if (poi[i].length() > 0) { poiInt[i] = Integer.parseInt(poi[i]); } }
		Map.getInstance().setHiddenPois(poiInt);
	}

	// Applies preference from sharedPrefs identified by key into application native core or setup required
	// Depends on prefTable - when adding a case or changing prefTable ensure there is a case for a new type
	public final void applyPreference(SharedPreferences sharedPrefs, final String key) {
		if (key == null) return;

		// Only the first entry with a matching key is used, since the inner break ends the scan; a
		// duplicate key later in the table has no effect.
		for (Pref pref : prefTable) {
			if (key.equals(pref.key)) {
				switch (pref.type) {
					case 0:
						// Precondition: the key must hold a decimal integer string; a missing or
						// blank value reads as "" and makes parseInt throw.
						Core.setPropertyInt(Integer.parseInt(sharedPrefs.getString(key, "")), key);
						break;
					case 1:
						Core.setPropertyString(key, sharedPrefs.getString(key, ""));
						break;
					case 2:
						Core.setPropertyBoolean(key, sharedPrefs.getBoolean(key, false));
						break;
					case 3:
						// Day and night entries both land here and the key itself is ignored: only
						// the style for the current UI mode is pushed, so editing the inactive
						// mode's style re-applies the active one.
						updateMapStyle(sharedPrefs, MpfcActivity.isNightUiMode());
						break;
					case 4:
						Core.setPropertyInt(sharedPrefs.getInt(key, 0), key);
						break;
				}
				break;
			}
		}
	}

	/**
	 * Writes the active mode's style name into the single map color scheme property on every call,
	 * then reloads POI types only when that name differs from the cached one. Example: in day mode
	 * with "default_olp" cached and stored, the property is set but the reload is skipped.
	 */
	public final void updateMapStyle(SharedPreferences sharedPrefs, boolean nightUiMode) {
		boolean reloadStyles = false;

		if (!nightUiMode) {
			String dayStyleName = sharedPrefs.getString(context.getString(R.string.cfg_mpv_day_color_scheme), "default_olp");
			Core.setPropertyString(context.getString(R.string.cfg_mpv_map_color_scheme), dayStyleName);
			if (!dayStyleName.equals(dayMapStyle)) {
				dayMapStyle = dayStyleName;
				reloadStyles = true;
			}
		}
		else {
			String nightStyleName = sharedPrefs.getString(context.getString(R.string.cfg_mpv_night_color_scheme), "dk_nite_olp");
			Core.setPropertyString(context.getString(R.string.cfg_mpv_map_color_scheme), nightStyleName);
			if (!nightStyleName.equals(nightMapStyle)) {
				nightMapStyle = nightStyleName;
				reloadStyles = true;
			}
		}

		if (reloadStyles) {
			Map map = Map.getInstance();
			// reload the POI types of the current style
			synchronized (PlayerBase.lock) {
				PoiInfos infos = map.jniGetAllPpiTypes();
				PoiInfos poiInfos = map.poiInfos;
				List types = infos.items;
				if (types != null) {
					poiInfos.items = types;
				} else {
					poiInfos.items = new ArrayList<>();
				}
			}
		}
	}

	public static Pref[] prefTable;

	// Checks whether new automatic updates check job should be scheduled or cancelled based on
	// related preference
	public final void updateNewDataCheckWork() {
		// Treated as enabled when the preference is absent.
		if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.cfg_app_check_for_updates), true)) {
			WorkManagerImpl workManager = WorkManagerImpl.getInstance(context);
			// KEEP leaves an already queued job and its schedule untouched, so repeated loads do
			// not restart the period.
			workManager.enqueueUniquePeriodicWork(
					"repeated-check-for-new-data", ExistingPeriodicWorkPolicy.KEEP, new NewDataCheckWorkerRequest(context).buildRequest());
		} else {
			// cancel all work by tag
			WorkManagerImpl workManager = WorkManagerImpl.getInstance(context);
			// Cancellation goes by tag, not by the unique work name used when enqueuing.
			workManager.cancelAllWorkByTag("repeated-check-for-new-data");
		}
	}

	/**
	 * Resolves the language code for Core: a stored explicit code is passed unchanged, while
	 * "default" checks the device locale's language against the supported list and falls back to
	 * "en". Example: a device language missing from that list results in "en".
	 */
	public final void loadNativeLanguage(SharedPreferences sharedPrefs) {
		String nativeLang = sharedPrefs.getString(context.getString(R.string.cfg_app_lang), "default");

		if (nativeLang.equals("default")) {
			// determine best matching language as default
			nativeLang = context.getResources().getConfiguration().locale.getLanguage();

			// check that such language exists
			boolean langSupported = false;
			for (String lang : context.getResources().getStringArray(2130903074)) {
				if (nativeLang.equals(lang)) {
					langSupported = true;
					break;
				}
			}
			if (!langSupported) nativeLang = "en";
		}

		Core.setPropertyString(context.getString(R.string.cfg_app_lang), nativeLang);
	}

	// handles change of settings and reloads changes into processing
	@Override
	public final void onSharedPreferenceChanged(SharedPreferences sharedPrefs, String key) {
		if (key == null) return;

		final NavigatorApplication app = NavigatorApplication.app;

		// Runs first for every key, so table-backed values reach Core before any branch below adds
		// side effects; at most one else-if branch runs per change.
		applyPreference(sharedPrefs, key);

		if(key.equals(context.getString(R.string.cfg_app_debuglvl))) {
			loadDebugLevel(sharedPrefs);
		}
		else if(key.equals(context.getString(R.string.cfg_disabled_pois))) {
			loadDisabledPois(sharedPrefs);
		}
		else if(key.equals(context.getString(R.string.cfg_app_lang))) {
			loadNativeLanguage(sharedPrefs);
			app.refreshLanguage();
			app.restartApp();
		}
		else if(key.equals(context.getString(2132017504))) {
			// Re-sets driver view only while it is already active; other modes are left alone.
			if(MapModeManager.getInstance().mode == MapModeManager.Mode.MODE_NAV_DRIVER_VIEW)
				MapModeManager.getInstance().setMode(MapModeManager.Mode.MODE_NAV_DRIVER_VIEW);
		}
		else if(key.equals(context.getString(2132017475))) {
			// applyPreference runs a second time for this key, now after the language has been
			// pushed to Core.
			loadNativeLanguage(sharedPrefs);
			applyPreference(sharedPrefs, key);
		}
		else if(key.equals(context.getString(R.string.cfg_truck_restrictions))) {
			RtgNav.getInstance().applyTruckRestrictions();
		}
		else if(key.equals(context.getString(2132017402))) {
			RtgNav rtnav = RtgNav.getInstance();
			// Reads through rtnav.app's default preferences instead of the passed sharedPrefs,
			// defaulting to true.
			rtnav.showNames = PreferenceManager.getDefaultSharedPreferences(rtnav.app).getBoolean(rtnav.app.getString(2132017402), true);
		}
		else if(key.equals(context.getString(2132017550))) {
			RtgNav.getInstance().setRouteHighlightOpacity();
		}
		else if(key.equals(context.getString(R.string.cfg_scale_text)) ||
				key.equals(context.getString(R.string.cfg_scale_line)) ||
				key.equals(context.getString(R.string.cfg_scale_icon)) ||
				key.equals(context.getString(R.string.cfg_scale_text_gl)) ||
				key.equals(context.getString(R.string.cfg_scale_line_gl)) ||
				key.equals(context.getString(R.string.cfg_scale_icon_gl))) {
			app.applyTextScale();
		}
		else if(key.equals(context.getString(R.string.cfg_app_check_for_updates))) {
			updateNewDataCheckWork();
		}
		else if(key.equals(context.getString(2132017399))){
			// Only a true value enqueues, and REPLACE restarts the periodic update check from now;
			// a false value leaves existing work as it is.
			if(sharedPrefs.getBoolean(context.getString(2132017399), false)) {
				WorkManagerImpl workManager = WorkManagerImpl.getInstance(context);
				workManager.enqueueUniquePeriodicWork(
						"repeated-check-for-new-data", ExistingPeriodicWorkPolicy.REPLACE, new NewDataCheckWorkerRequest(context).buildRequest());
			}
		}
		else if(key.equals(context.getString(R.string.cfg_app_navigation_voice))) {
			final String filename = sharedPrefs.getString(context.getString(R.string.cfg_app_navigation_voice), "");
			app.getSoundsPlayer().initTts(context, filename);
		}
		else if(key.equals(context.getString(R.string.cfg_map_compass))) {
			CompassIndicator.setVisible(sharedPrefs.getBoolean(context.getString(R.string.cfg_map_compass), false));
		}
		else if(key.equals(context.getString(R.string.cfg_map_compass_sensor))) {
			Compass.enabled = sharedPrefs.getBoolean(context.getString(R.string.cfg_map_compass_sensor), false);
		}
		else if(key.equals(context.getString(R.string.cfg_scout_audio_alarm))) {
			Scout.soundEnabled = sharedPrefs.getBoolean(context.getString(R.string.cfg_scout_audio_alarm), true);
		}
		else if(key.equals(context.getString(2132017561))) {
			Scout.speechEnabled = sharedPrefs.getBoolean(context.getString(2132017561), true);
		}
		else if (key.equals(context.getString(R.string.cfg_scout_intrusive))) {
			Scout.loud = sharedPrefs.getBoolean(context.getString(R.string.cfg_scout_intrusive), false);
		}
		else if(key.equals(context.getString(R.string.cfg_nav_otis_value))) {
			if (Otis.instance != null) {
				// determine selected traffic source: 0 = disabled, 1 = platform only, 2 = platform and server
				int useTraffic = 0;
				// An unparsable value keeps useTraffic at 0, which turns both derived flags off.
				try { useTraffic = Integer.parseInt(sharedPrefs.getString(context.getString(R.string.cfg_nav_otis_value), "0")); } catch (NumberFormatException ignored) {}
				// and mirror the selection in the separate platform and server settings
				sharedPrefs.edit()
						.putBoolean(context.getString(R.string.cfg_nav_otis_enabled), useTraffic > 0)
						.apply();
				// The derived flags are written back as two booleans; for example useTraffic 1
				// gives enabled true and roaming false.
				sharedPrefs.edit()
						.putBoolean(context.getString(R.string.cfg_nav_otis_roaming), useTraffic == 2)
						.apply();
				Otis otis = Otis.instance;
				boolean usePlatform = useTraffic > 0;
				boolean useServer = useTraffic == 2;
				// Server checks run only while traffic is enabled globally. Example: platform on,
				// server off and the device roaming stops the refresh thread; not roaming with
				// status 1 or 2 connects.
				if (Otis.trafficEnabled) {
					// Server status codes: 1 unknown, 2 idle.
					int status = Otis.getServerStatus();
					// Switching traffic off stops refreshing unless the server is already idle.
					if (!usePlatform) {
						if (status != 2) {
							otis.stopRefreshThread(false);
						}
					} else {
						boolean isRoamingNow = Otis.isRoaming();
						if (!useServer && isRoamingNow) {
							otis.stopRefreshThread(false);
						} else if (status == 1 || status == 2) {
							otis.connectServer(context);
						}
					}
				}
			}
		}
		else if(key.equals(context.getString(R.string.cfg_app_use_fenronor))) {
			Fenronor.setFenronorServiceEnabled(context, Fenronor.preferenceEnabled(context));
		}
		else if(key.equals(context.getString(R.string.cfg_mpv_coord_type))) {
			// Codes map as 1 to DM, 2 to DMS and anything else to D; Integer.valueOf throws on a
			// non-numeric string.
			int format = Integer.valueOf(sharedPrefs.getString(context.getString(R.string.cfg_mpv_coord_type), Integer.toString(0)));
			if(format == 1) Format.coordType = Format.CoordType.DM;
			else if(format == 2) Format.coordType = Format.CoordType.DMS;
			else Format.coordType = Format.CoordType.D;
		}
		else if(key.equals(context.getString(R.string.cfg_night_mode))) {
			String theme = sharedPrefs.getString(context.getString(R.string.cfg_night_mode), "off");
			// The theme is applied only while a MapActivity instance exists.
			if(MapActivity.instance != null) MpfcActivity.applyUiMode(theme);
		}
	}
}
