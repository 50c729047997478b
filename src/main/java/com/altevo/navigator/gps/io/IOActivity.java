/*
 * Hosts a single "FILES" tab backed by a GpsDataFragment inside a TabsManager, and switches to the
 * tab named by the launching intent's SET_ACTIVE_TAB extra when one is given. Touch events go
 * through normal view dispatch first and then to the tab manager's gesture detector.
 */
package com.altevo.navigator.gps.io;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.widget.TabHost;

import com.altevo.navigator.MpfcActivity;
import com.altevo.navigator.R;
import com.altevo.navigator.utils.TabsManager;

public class IOActivity extends MpfcActivity{

	/**
	 * Intent extra key whose value is a tab tag such as TAB_FILES.
	 */
	public final static String SET_ACTIVE_TAB="io_active_tab";
	public final static String TAB_FILES="files";

	private TabsManager mTabsManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_io);
		TabsManager.Tab tabItems[] = {  new TabsManager.Tab(TAB_FILES,"FILES",R.id.tab_nmea,R.drawable.tab_myplaces_favourites_selector, new GpsDataFragment()) };
			mTabsManager = new TabsManager((TabHost) findViewById(android.R.id.tabhost),tabItems,getSupportFragmentManager(),
					new TabsManager.onTabChanged() {
						@Override
						public void tabChanged(String tabTag, Fragment fragment, String prevTabId) {

				}
	        });


	        String tab = getIntent().getStringExtra(SET_ACTIVE_TAB);
	        // Without the extra, getStringExtra returns null and no tab is selected here.
	        if(tab != null) {
	        	mTabsManager.setCurrentTab(tab);
	        }
	}

	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Dispatch runs first, so the views see every touch; the event counts as handled if either
		// the views or the gesture detector consume it.
		boolean bHandled = super.dispatchTouchEvent(ev);
		if(mTabsManager!=null && mTabsManager.getGestureDetector()!=null && mTabsManager.getGestureDetector().onTouchEvent(ev)) bHandled=true;
		return bHandled;
	 }
}
