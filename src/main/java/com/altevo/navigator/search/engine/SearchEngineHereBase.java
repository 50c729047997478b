/*
 * Shared base for the HERE engines. It lazily creates one static SearchEngine after making the
 * SDK's shared native engine, but only when the flavor status allows it or the HERE subscription
 * is purchased. Subclasses start an SDK request with a HereSearchCallback bound to a Task, then
 * block in waitForTask until the callback sets done. getCoordinates supplies a search centre from
 * GPS or the cached map position, and getLanguageCode maps the app language to a cached
 * LanguageCode. reset disposes the native engine so that the next initEngine builds everything
 * again.
 */
package com.altevo.navigator.search.engine;

import android.content.Context;
import android.location.Location;
import android.util.SparseArray;

import com.here.sdk.core.GeoCoordinates;
import com.here.sdk.core.LanguageCode;
import com.here.sdk.core.engine.AuthenticationMode;
import com.here.sdk.core.engine.SDKNativeEngine;
import com.here.sdk.core.engine.SDKOptions;
import com.here.sdk.core.errors.InstantiationErrorException;
import com.here.sdk.search.SearchEngine;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.gps.GPS2;
import com.altevo.navigator.map.MapViewCache;
import com.altevo.navigator.utils.Flavors;
import com.altevo.utils.log.LogCore;

import java.text.Collator;

public abstract class SearchEngineHereBase extends SearchEngineBase {

	public static int          init_pending  = 0;
	/**
	 * Static, so every instance shares one SDK engine; null means it was never created, creation
	 * failed, or reset ran.
	 */
	public static SearchEngine engine;

	public LanguageCode language = null;
	/**
	 * Primary strength makes comparisons ignore differences of case and accents.
	 */
	public final Collator   collator;

	//////////////////////////////////////////////////////////////////////////////

	public static class Task {
		/**
		 * Written by the SDK callback and polled by waitForTask.
		 */
		public boolean done = false;
	}

	public static GeoCoordinates getCoordinates(Context context) {
		Location loc = GPS2.getInstance(context).getLocation();
		// Without a GPS fix, or with values outside the checked range, the last map position is
		// used instead.
		if (loc != null && loc.getLatitude() >= -180 && loc.getLatitude() <= 180 && loc.getLongitude() >= -180 && loc.getLongitude() <= 180) {
			return new GeoCoordinates(loc.getLatitude(), loc.getLongitude());
		} else {
			// Map coordinates are kept scaled by 3600000 per degree, so 180000000 becomes 50.0.
			return new GeoCoordinates(MapViewCache.latitude / 3600000f, MapViewCache.longitude / 3600000f);
		}
	}

	public static void initEngine(Context context) {

		// Once an engine exists, later constructor calls reuse it.
		if (engine != null)	return;

		boolean create;
		Flavors.SearchEngineStatus status = Flavors.getHereSearchEngineStatus(context);
		if (status == Flavors.SearchEngineStatus.ENABLED_ALWAYS) create = true;
		else if (status == Flavors.SearchEngineStatus.ENABLED_WHEN_PURCHASED) create = NavigatorApplication.instance.getBillingHelper().isPurchased(context, "subscription_here");
		else create = false;
		// With creation not allowed, engine stays null.
		if (!create) return;

		// Set your credentials for the HERE Mobile SDK.
		String accessKeyID = context.getString(R.string.h_kid);
		String accessKeySecret = context.getString(R.string.h_kse);
		// The key pair comes from string resources and is handed to the SDK as key-secret
		// authentication.
		AuthenticationMode authenticationMode = AuthenticationMode.withKeySecret(accessKeyID, accessKeySecret);
		SDKOptions options = new SDKOptions(authenticationMode);

		try {
			// create SDKNativeEngine.getSharedInstance() first
			SDKNativeEngine.makeSharedInstance(context, options);
			engine = new SearchEngine();
		} catch (InstantiationErrorException e) {
			// On failure engine stays null, so a later initEngine call tries again.
			engine = null;
			LogCore.defaultLogger.error("Initialization of HERE search engine failed: " + e.error.name());
			e.printStackTrace();
		}
	}

	/**
	 * Blocks the calling thread, sleeping 10 ms between checks, until the Task stored at idx has
	 * done set; returns at once if nothing is stored there. Interrupts are swallowed, so the loop
	 * keeps waiting.
	 */
	public static void waitForTask(SparseArray a, int idx) {
		while (true) {
			Task task = (Task) a.get(idx);
			if (task == null || task.done) return;
			try { Thread.sleep(10); } catch (InterruptedException e) { }
		}
	}

	//////////////////////////////////////////////////////////////////////////////

	public SearchEngineHereBase(Context context, SearchEngineBase next) {
		super(next);
		collator = Collator.getInstance();
		collator.setStrength(Collator.PRIMARY);
		// Runs on each construction but only creates an engine the first time it is allowed.
		initEngine(context);
	}

	//////////////////////////////////////////////////////////////////////////////

	@Override
	public final String getName() { return "HERE"; }

	@Override
	public final Flavors.SearchEngineStatus getStatus(Context context) {
		return Flavors.getHereSearchEngineStatus(context);
	}

	@Override
	public final boolean supportsFallback() { return false; }

	@Override
	public final void reset() {
		// Clearing engine first lets initEngine rebuild both engines on its next call.
		engine = null;
		SDKNativeEngine sdkNativeEngine = SDKNativeEngine.getSharedInstance();
		if (sdkNativeEngine != null) {
			sdkNativeEngine.dispose();
			// Force-set the shared SDKNativeEngine instance to null.
			SDKNativeEngine.setSharedInstance(null);
		}
	}

	public final LanguageCode getLanguageCode() {
		// The result is cached; setting language to null forces a new lookup.
		if (language != null) return language;

		// Splits a tag such as "de-rAT" into language "de" and region "AT", dropping the resource
		// 'r' prefix.
		String hintRegion = NavigatorApplication.instance.getLanguage2();
		int pos = hintRegion.indexOf("-");
		String lang = pos < 0 ? hintRegion : hintRegion.substring(0, pos);
		String regn = pos < 0 ? ""         : hintRegion.substring(pos + 1);
		if (regn.startsWith("r")) regn = regn.substring(1);

		LanguageCode bestLanguage = null;

		lang = lang.toUpperCase();
		// Enum names are split at '_' into language and region. An exact language and region match
		// returns at once. A language-only match keeps the last such constant seen. For "de-rAT"
		// this gives DE_AT if that constant exists, otherwise the last DE constant.
		for (LanguageCode i : LanguageCode.values()) {
			int  ppos = i.toString().indexOf("_");
			String pp = i.toString();
			if (ppos >= 0) pp = pp.substring(0, ppos);
			String goalLang = pp;
			String goalRegn = ppos < 0 ? "" : i.toString().substring(ppos + 1);

			if (lang.equals(goalLang)) {
				if (regn.equals(goalRegn)) {
					language = i;
					return language;
				}
				bestLanguage = i;
			}
		}

		// With no language match at all, US English is used.
		if (bestLanguage == null) bestLanguage = LanguageCode.EN_US;
		language = bestLanguage;
		return language;
	}
}
