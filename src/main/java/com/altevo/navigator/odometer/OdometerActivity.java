/*
 * Hosts the odometer screens in a ViewPager with one page per tab of the tab layout, and keeps the
 * pager and tabs in step in both directions. It exposes itself through a static instance set in
 * onCreate and cleared in onDestroy. It also shares the application's odometer tracker with its
 * fragments. saveOdometerType stores a chosen type in the tracker's preferences, and
 * updateOdometerDisplay forwards journey values to the odometers page.
 */
package com.altevo.navigator.odometer;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;

import unnamed.NightModeHelper;
import unnamed.OdometerRefreshTask;
import unnamed.OdometerTracker;
import unnamed.StringUtils;

public class OdometerActivity extends NightModeHelper {

    public static OdometerActivity instance;
    public OdometerTracker odometerData;

    public final void saveOdometerType(int type) {
        OdometerTracker odometerTracker = this.odometerData;
        // Nothing is written without a tracker or when the type is unchanged; the stored string is
        // the StringUtils.toConfigValue form, not the raw type.
        if (odometerTracker == null || type == odometerTracker.odometerType) {
            return;
        }
        SharedPreferences.Editor edit = odometerTracker.preferences.edit();
        edit.putString(getString(R.string.cfg_odo_type), Integer.toString(StringUtils.toConfigValue(type)));
        edit.apply();
    }

    public final void updateOdometerDisplay(String startPlace, float distance, long durationMillis) {
        // Finds the first page by its pager tag; when that page does not exist yet, the update is
        // dropped.
        OdometersFragment odometersFragment = (OdometersFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:2131428936:0");
        if (odometersFragment != null) {
            // The update runs on the UI thread, so callers may be on another thread.
            odometersFragment.getActivity().runOnUiThread(new OdometerRefreshTask(odometersFragment, durationMillis, startPlace, distance));
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        setTheme(NightModeHelper.getThemeResId(this));
        super.onCreate(bundle);
        instance = this;
        this.odometerData = ((NavigatorApplication) getApplication()).odometer;
        setContentView(R.layout.activity_odometer);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        int tabCount = tabLayout.getTabCount();
        OdometerFragmentPagerAdapter pagerAdapter = new OdometerFragmentPagerAdapter(supportFragmentManager, 0);
        // Page count follows the tabs declared in the layout.
        pagerAdapter.pageCount = tabCount;
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        NightModeHelper.setupInsets(findViewById(R.id.my_toolbar), findViewById(R.id.viewpager), false, null, getResources());
    }

    @Override
    public final void onDestroy() {
        // Cleared so the static reference does not outlive this activity.
        instance = null;
        super.onDestroy();
    }

    @Override
    public final void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        ((ViewPager) findViewById(R.id.viewpager)).setCurrentItem(bundle.getInt("current_tab"));
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // onRestoreInstanceState moves the pager back to this tab, and the page listener then
        // selects the tab.
        bundle.putInt("current_tab", ((TabLayout) findViewById(R.id.tabs)).getSelectedTabPosition());
    }
}
