/*
 * Hosts the search screen as four tabs (address, google, POI and coordinates tags) driven by
 * TabsManager, and registers itself in the SearchCommon singleton so fragments can call back into
 * it. The tab-change callback adjusts the keyboard mode and tells the address fragment which mode
 * to rebuild in. The current tab is written to preferences on save and on stop, and onCreate
 * restores it from there. Results from child activities are either forwarded to the current tab
 * or, when confirmed, returned to this activity's caller before it finishes. onPoiClicked finds a
 * position from GPS or the route destination and opens NearestActivity.
 */
package com.altevo.navigator.searchcenter;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.TabHost;

import com.altevo.navigator.MpfcActivity;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.RoutingPoint;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.findnearest.FindNearest;
import com.altevo.navigator.findnearest.NearestActivity;
import com.altevo.navigator.gps.GPS2;
import com.altevo.navigator.utils.CommonDlgs;
import com.altevo.navigator.utils.TabsManager;

/**
 * Activity that operates SearchCenterFragments
 */
public class SearchCenterActivity extends MpfcActivity
{
	public static final String TAB_GOOGLE = "google";
	public static final String TAB_ADDRESS = "address";
	public static final String TAB_POI = "poi";
	public static final String TAB_COORDINATES = "coordinates";

	private RtgNav mRtgnav = RtgNav.getInstance();     	// an interface to routing parameters, navigation and used data
	TabsManager mTabsManager = null;
	private SearchCenterAddressFragment mPoiFragment = null;
	private NavigatorApplication mApp = null;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mApp =  (NavigatorApplication) getApplication();
		setContentView(R.layout.activity_searchcenter);
		// Set before the tabs are built, so the fragments created below can reach this activity
		// through SearchCommon; onDestroy clears it again.
		SearchCommon.getInstance().mActivity = this;

		/* create array of tabs with captions, internal id, resource id, icon resource id and content */
        TabsManager.Tab[] tabs = {
			new TabsManager.Tab(TAB_ADDRESS,    getResources().getString(R.string.search_address),  R.id.tab_address,   R.drawable.tab_search_address_selector,    new SearchCenterAddressFragment()),
	        new TabsManager.Tab(TAB_GOOGLE,     getResources().getString(R.string.search_google),   R.id.tab_google,    R.drawable.tab_search_google_selector,     new SearchCenterGoogleFragment()),
			new TabsManager.Tab(TAB_POI, 	    getResources().getString(R.string.search_poi), 		R.id.tab_poi, 		R.drawable.tab_search_poi_selector, 	   new SearchCenterPoiActionFragment()),
			new TabsManager.Tab(TAB_COORDINATES, getResources().getString(R.string.search_coordinates),    R.id.tab_coord, R.drawable.tab_search_coord_selector,   new SearchCenterCoordinatesFragment())
        };

        // The callback gets the new tag, its fragment and the previous tag; strPrevTabId is
        // dereferenced, so TabsManager must always pass a non-null previous tag.
        mTabsManager = new TabsManager((TabHost) findViewById(android.R.id.tabhost), tabs, getSupportFragmentManager(), new TabsManager.onTabChanged(){
			@Override
			public void tabChanged(String tabTag, Fragment fragment, String strPrevTabId)
			{
				// Leaving the coordinates tab restores ADJUST_NOTHING and entering it sets
				// ADJUST_PAN, so only that tab pans the window for the keyboard.
				if (strPrevTabId.equals(TAB_COORDINATES))
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
				if (tabTag.equals(TAB_COORDINATES))
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
				if (strPrevTabId.equals(TAB_COORDINATES))
				{
					// Looked up by tag because fragment here belongs to the new tab; hiding its
					// keyboard stops it from staying open over the next tab.
					SearchCenterCoordinatesFragment cf = (SearchCenterCoordinatesFragment) mTabsManager.getFragmentById(TAB_COORDINATES);
					cf.hideIME();
				}
				// reinitialize the address fragment in the mode of the selected tab
				if ((tabTag.equals(TAB_ADDRESS) || tabTag.equals(TAB_POI)) && (fragment instanceof SearchCenterAddressFragment))
				{
					((SearchCenterAddressFragment)fragment).sendMsg(tabTag.equals(TAB_ADDRESS) ? SearchCenterAddressFragment.INITIALIZE_PAGE_ADDRESS : SearchCenterAddressFragment.INITIALIZE_PAGE_POI);
				}
			}
		});

		mTabsManager.setHScrollView((HorizontalScrollView) super.findViewById(R.id.hScrollView));
        // Falls back to the address tab when no tab has been stored yet.
        String ltab = mApp.prefs.getString(getString(R.string.cfg_last_search_tab), TAB_ADDRESS);
		mTabsManager.setCurrentTab(ltab);
	}

	/**
	 * Forwards request code 100 to the current tab's fragment; otherwise a confirmed result
	 * is passed on and the activity finishes.
 	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only request code 100 is routed to a fragment, and the target is whichever tab is
		// current when the result arrives.
		int REQUEST_CODE_CAMERA = 100;
		if (requestCode == REQUEST_CODE_CAMERA)
		{
			// pass the result to the fragment of the current tab
			Fragment f = mTabsManager.getFragmentById(mTabsManager.getCurrentTabTag());
			f.onActivityResult(requestCode, resultCode, data);
		}
		else if (resultCode == Activity.RESULT_OK)
		{
			// A confirmed result from any other request, for example NearestActivity started with
			// code 4, is handed back unchanged and closes the search screen.
			setResult(Activity.RESULT_OK, data);
			finish();
		}
		else
			super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Stores the current tab tag onto the bundle
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		super.onSaveInstanceState(savedInstanceState);

		// The tag goes both into the bundle and into preferences, but onCreate reads only the
		// preference.
		savedInstanceState.putString(getString(R.string.cfg_active_tab), mTabsManager.getCurrentTabTag());

		if (mApp != null)
			mApp.prefs.edit().putString(getString(R.string.cfg_last_search_tab), mTabsManager.getCurrentTabTag()).commit();
	}

	@Override
	public void onStop()
	{
		// Writing again on stop covers leaving without a state save; commit writes synchronously,
		// before super.onStop runs.
		if (mApp != null)
			mApp.prefs.edit().putString(getString(R.string.cfg_last_search_tab), mTabsManager.getCurrentTabTag()).commit();
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		// Clears the shared reference only if it still points here, so a newer instance that
		// already registered in its onCreate keeps its entry.
		if (SearchCommon.getInstance().mActivity == this)
			SearchCommon.getInstance().mActivity = null;
		super.onDestroy();
	}

	/**
	 * Starts the NearestActivity for the given position source.
	 * @param findWhere Source of position: EGpsPosition, EDestination, or ENoSource to show the POI address page
	 */
	public void onPoiClicked(FindNearest.PositionSource findWhere)
	{
		// ENoSource starts no nearest search: it swaps the POI tab content for the address
		// fragment in POI mode and returns.
		if (findWhere == FindNearest.PositionSource.ENoSource)
		{
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			ft.disallowAddToBackStack();
			// The same instance is reused on later calls, so its list and mode persist between
			// visits.
			if (mPoiFragment == null)
				mPoiFragment = new SearchCenterAddressFragment();
			ft.replace(R.id.tab_poi, mPoiFragment, TAB_POI);
			ft.commit();
			// The message is queued, so preparePage runs after this method returns, not during the
			// call.
			mPoiFragment.sendMsg(SearchCenterAddressFragment.INITIALIZE_PAGE_POI);
			return;
		}
		// Both stay 0 when the destination loop finds no point of type 1, and NearestActivity then
		// gets 0, 0.
		int lon = 0, lat = 0;

		if (findWhere == FindNearest.PositionSource.EGpsPosition)
		{
			boolean success = false;
			Location location = GPS2.getInstance(this).location();
			if (location != null)
			{
    			// Degrees times 3600000 gives thousandths of an arcsecond, rounded to int; 48.5
    			// degrees becomes 174600000.
    			lat = (int)Math.round(location.getLatitude() * 3600000);
    			lon = (int)Math.round(location.getLongitude() * 3600000);
				success = true;
			}
			
			if (!success)
			{
				// Without a location fix the user sees a warning and NearestActivity is not
				// started.
				CommonDlgs.warning(this, R.string.nearest_no_gps).show();
				return;
			}
		}
		else if (findWhere == FindNearest.PositionSource.EDestination)
		{
			RoutingPoint[] rtgPoints = mRtgnav.getRoutingPoints();

			int nPoints = rtgPoints.length;
			for (int i = 0; i < nPoints; i++)
			{
				// type 1 is the destination point
				if (rtgPoints[i].type == 1)
				{
					lat = rtgPoints[i].lat;
					lon = rtgPoints[i].lon;
					break;
				}
			}
		}

		Intent intent = new Intent(this, NearestActivity.class);
		// The source travels as its enum ordinal, so the receiver must decode it with the same
		// enum order.
		intent.putExtra(getString(R.string.extra_find_where), findWhere.ordinal());
		intent.putExtra(getString(R.string.extra_lon), lon);
		intent.putExtra(getString(R.string.extra_lat), lat);
		startActivityForResult(intent, 4);
	}
	
	/**
	 * Puts a fresh POI action fragment back into the POI tab, undoing the swap onPoiClicked makes
	 * for ENoSource; the address fragment's switch-back button calls this through SearchCommon.
	 */
	public void showPoiSelectionFragment()
	{
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		ft.replace(R.id.tab_poi, new SearchCenterPoiActionFragment(), TAB_POI);
		ft.disallowAddToBackStack();
		ft.commit();
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// Views get the event first; the tab gesture detector then sees every event too, and it
		// counts as handled if either consumed it.
		boolean bHandled = super.dispatchTouchEvent(ev);
		
		// ask gesture detector if event was consumed
		if (mTabsManager != null && mTabsManager.getGestureDetector() != null)
			if (mTabsManager.getGestureDetector().onTouchEvent(ev))
				bHandled = true;
		
		return bHandled;
	}
}
