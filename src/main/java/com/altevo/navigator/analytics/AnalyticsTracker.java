/*
 * Wraps a Google Analytics Tracker so the app can report events, timings and screen views, turning
 * menu ids, map actions and tool indices into fixed category and action strings. Every public send
 * path goes through shouldUseTracker, which drops the hit when the tracker is null or the online
 * flag is off. setOnline is the only switch for that flag, and it also sets the GoogleAnalytics
 * app opt-out to the opposite value. Callers pick a category constant and, where needed, a label
 * constant from the groups declared below.
 */
package com.altevo.navigator.analytics;

import android.app.Activity;
import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.altevo.navigator.R;
import com.altevo.navigator.map.MapActivity;

import java.util.Map;

public class AnalyticsTracker
{
		
	public static final boolean GA_IS_DRY_RUN = false;
	public static final int GA_DISPATCH_PERIOD = 60;
	public static final int GA_LOG_VERBOSITY = 3;

	public static final String TIMING_CATEGORY_INSTALL = "install";
	private static final String ACTION_UNKNOWN = "unknown";

	private Tracker mGoogleTracker = null;
	private GoogleAnalytics mGoogleInstance = null;
	/**
	 * Starts true, so hits are sent until setOnline(false) is called.
	 */
	private boolean bOnline = true;
	private Application mApp = null;
	
	public static String GOOGLE_ANALYTICS_ID = "UA-00000000-0"; 

	public static final String CATEGORY_MENU = "menu";
	public static final String ACTION_MENU_MAP = "map";
	public static final String ACTION_MENU_NAVIGATE = "navigate";
	public static final String ACTION_MENU_STOP_NAV = "stop_navigation";
	public static final String ACTION_MENU_STOP_SIM = "stop_simulation";
	public static final String ACTION_MENU_SEARCH = "search";
	public static final String ACTION_MENU_MY_PLACES = "my_places";
	public static final String ACTION_MENU_ROUTE_INFO = "route_info";
	public static final String ACTION_MENU_TOOLS = "tools";
	
	public static final String CATEGORY_SEARCH = "search";
	public static final String ACTION_SEARCH = "search";
	public static final String ACTION_SEARCH_DEPARTURE = "departure";
	public static final String ACTION_SEARCH_DESTINATION = "destination";
	public static final String ACTION_SEARCH_WAYPOINT = "waypoint";
	public static final String ACTION_SEARCH_NAVIGATE = "navigate";
	public static final String ACTION_SEARCH_SHOWONMAP = "show_on_map";
	public static final String ACTION_SEARCH_ADDTOFAVS = "add_to_favs";
	
	public static final String LABEL_SEARCH_ADDRESS = "address";
	public static final String LABEL_SEARCH_ADDRESS_HISTORY = "history";
	public static final String LABEL_SEARCH_COORDINATES = "coordinates";
	public static final String LABEL_SEARCH_GOOGLE = "google";
	public static final String LABEL_SEARCH_POI = "poi";
	
	public static final String CATEGORY_DOWNLOAD = "download";
	public static final String LABEL_DOWNLOAD = "download";
	public static final String LABEL_ROUTES = "routes";
	public static final String LABEL_TRACKS = "tracks";
	public static final String LABEL_TRACKS_POINTS = "track_points";
	public static final String LABEL_WAYPOINTS = "waypoints";
	public static final String LABEL_ROUTE_POINTS = "route_points";
	public static final String LABEL_DOWNLOAD_AMOUNT = "download_size";
	public static final String LABEL_DOWNLOAD_TIME = "download_time";
	
	public static final String CATEGORY_SESSIONS = "sessions";
	public static final String ACTION_SESSIONS_NUM = "sessions_num";
	public static final String ACTION_SESSIONS_NUM_SUCCESS_INIT = "session_init_ok_num";
	
	public static final String CATEGORY_ACCESSIBILITY = "accessibility";
	public static final String ACTION_TALK_BACK = "talk_back";
	
	public static final String CATEGORY_GPX = "gpx_import";
	public static final String ACTION_IMPORT = "import";
	public static final String ACTION_EXPORT = "export";
	
	public static final String ACTION_PANEL_SETUP = "setup_panel";
	public static final String CATEGORY_PANEL = "navigation_panel";
	
	/**
	 * An entry's position is the id that sendMapMenuEvent takes, so reordering or inserting
	 * entries changes what existing ids report; for example, id 3 sends location_info.
	 */
	public static final String[] ACTION_MAP_ACTIONS = new String[] {
			ACTION_SEARCH_DEPARTURE,
			ACTION_SEARCH_DESTINATION,
			ACTION_SEARCH_WAYPOINT,
			"location_info",
			"link_edit",
			"nearest",
			ACTION_SEARCH_ADDTOFAVS
	};
	
	public static final String CATEGORY_MAP_MENU = "map_menu";
	
	/**
	 * Indexed the same way by sendToolsEvent; id 0 sends calculate_route and id 5 sends odometer,
	 * matching the ACTION_TOOLS_* strings below.
	 */
	public static final String[] ACTION_TOOLS = new String[] {
			"calculate_route",
			"simulate_route",
			"manage_gps",
			"gps_info",
			"disabled_links",
			"odometer"
	};
	
	public static final String CATEGORY_TOOLS = "tools";
	public static final String ACTION_TOOLS_CALCULATE_ROUTE = "calculate_route";
	public static final String ACTION_TOOLS_SIMULATE_ROUTE = "simulate_route";
    public static final String ACTION_TOOLS_MANAGE_GPS = "manage_gps";
    public static final String ACTION_TOOLS_GPS_INFO = "gps_info";
    public static final String ACTION_TOOLS_DISABLED_LINKS = "disabled_links";
    public static final String ACTION_TOOLS_ODOMETER = "odometer";
    
	private static final String CAMPAIGN_SOURCE_PARAM = "utm_source";

	
	/**
	 * The tracker must be non-null because it is used at once to turn on automatic activity
	 * tracking.
	 */
	public AnalyticsTracker(Application app, Tracker googleTracker, GoogleAnalytics googleInstance)
	{
		mApp = app;
		mGoogleTracker = googleTracker;
		mGoogleInstance = googleInstance;
		mGoogleTracker.enableAutoActivityTracking(true);
	}
	

	/**
	 * Builds one event hit from the four fields exactly as given; when shouldUseTracker returns
	 * false the hit is dropped without notice.
	 */
	public void sendEvent (String category, String action, String label, long value)
	{
		if (shouldUseTracker()) {
			mGoogleTracker.send(new HitBuilders.EventBuilder().setCategory(category)
				.setAction(action).setLabel(label).setValue(value).build());
		}
	}	
	
	public void initializeReferrer(Activity activity)
	{
		activity.getIntent().getData();
	}

	/**
	 * Gate shared by all public send methods: a hit goes out only if a tracker exists and the
	 * online flag is set.
	 */
	private boolean shouldUseTracker()
	{
		if (mGoogleTracker == null)
			return false;

		if (!bOnline )
			return false;

		return true;
	}

	/**
	 * The name argument becomes the timing variable; the value is passed through unchanged.
	 */
	public void sendTiming(String category, long value, String name, String label)
	{
		if (shouldUseTracker()) {
			mGoogleTracker.send(new HitBuilders.TimingBuilder().setCategory(category)
				.setValue(value).setVariable(name).setLabel(label).build());
		}
	}

	/**
	 * The local flag suppresses hits even when mGoogleInstance is null, while the opt-out applies
	 * the same choice at the library level.
	 */
	public void setOnline(boolean bOnline)
	{
		this.bOnline = bOnline;

		if (mGoogleInstance != null)
			mGoogleInstance.setAppOptOut(!bOnline);
	}


	/**
	 * Sends one screen view under the given name, then clears the screen name so later hits from
	 * this tracker are not tagged with it.
	 */
	public void set(String name, String value)
	{
		if (shouldUseTracker()) {
			mGoogleTracker.setScreenName(name);
			mGoogleTracker.send(new HitBuilders.ScreenViewBuilder().build());
			mGoogleTracker.setScreenName(null);
		}
	}


	/**
	 * Send specified tracking parameters to Google Analytics.
	 */
	private void send(Map<String, String> params)
	{
		mGoogleTracker.send(params);
	}
	
	
	/**
	 * Resource ids not matched by the switch report "unknown"; every menu event is sent with an
	 * empty label and a value of 0.
	 */
	public void sendMenuEvent(int menuItemID)
	{
		String sAction = ACTION_UNKNOWN;
		switch (menuItemID) {
		case R.id.menu_map:
			sAction =  ACTION_MENU_MAP;
			break;
		case R.id.menu_navigate:
			sAction =  ACTION_MENU_NAVIGATE;
			break;
		case R.id.menu_stop_navigation:
			sAction =  ACTION_MENU_STOP_NAV;
			break;
		case R.id.menu_stop_simulation:
			sAction =  ACTION_MENU_STOP_SIM;
			break;
		case R.id.menu_search:
			sAction =  ACTION_MENU_SEARCH;
			break;
		case R.id.menu_myplaces:
			sAction =  ACTION_MENU_MY_PLACES;
			break;
		case R.id.menu_routeinfo:
			sAction =  ACTION_MENU_ROUTE_INFO;
			break;
		case R.id.menu_tools:
			sAction =  ACTION_MENU_TOOLS;
		}		
		
		sendEvent(CATEGORY_MENU, sAction, "", 0);
	}
	
	
	/**
	 * A null action sends valueIfNull as the action text, and a MapAction not listed below sends
	 * "unknown". For example, sendSearchEvent(null, LABEL_SEARCH_POI, ACTION_SEARCH, 1) sends
	 * category search, action search, label poi, value 1, with the int widened to long.
	 */
	public void sendSearchEvent(MapActivity.MapAction action, String label, String valueIfNull, int value)
	{
		String sAction = valueIfNull;

		if (action != null) {
			switch (action) {
			case DEPARTURE:
				sAction = ACTION_SEARCH_DEPARTURE;
				break;
			case DESTINATION:
				sAction = ACTION_SEARCH_DESTINATION;
				break;
			case WAYPOINT:
				sAction = ACTION_SEARCH_WAYPOINT;
				break;
			case SHOWONMAP:
				sAction = ACTION_SEARCH_SHOWONMAP;
				break;
			case NAVIGATE:
				sAction = ACTION_SEARCH_NAVIGATE;
				break;
			case ADDTOFAVS:
				sAction = ACTION_SEARCH_ADDTOFAVS;
				break;
			default:
				sAction = ACTION_UNKNOWN;
			}
		}
			
		sendEvent(CATEGORY_SEARCH, sAction, label, value);
	}
	
	
	/**
	 * Out-of-range ids map to "unknown". With 7 entries, ids 0 to 6 are sent.
	 */
	public void sendMapMenuEvent(int actionID, String label)
	{
		String sAction = ACTION_UNKNOWN;
		if (actionID >= 0 && actionID < ACTION_MAP_ACTIONS.length)
			sAction = ACTION_MAP_ACTIONS[actionID];
		
		sendEvent(CATEGORY_MAP_MENU, sAction, "", 0);
	}
	
	
	/**
	 * Same bounds as the map menu: negative ids and ids of 6 or more report "unknown".
	 */
	public void sendToolsEvent(int actionID)
	{
		String sAction = ACTION_UNKNOWN;
		if (actionID >= 0 && actionID < ACTION_TOOLS.length)
			sAction = ACTION_TOOLS[actionID];
		
		sendEvent(CATEGORY_TOOLS, sAction, "", 0);
	}
	
	
	/**
	 * Reports install time under the install category with an empty variable name and an empty
	 * label.
	 */
	public void sendInstallTiming(long value)
	{
		sendTiming(TIMING_CATEGORY_INSTALL, value, "", "");
	}

}
