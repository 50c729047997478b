/*
 * Hosts the search tabs in a ViewPager that is linked both ways with a TabLayout. While the
 * activity exists, Otis is paused under the SEARCH source. The selected tab is stored in the
 * instance-state bundle and in app preferences. onCreate restores from the bundle first, then lets
 * the preference value override it. onActivityResult hands request 100 to the current tab's
 * fragment. For requests 3 and 4 with RESULT_OK, it passes the result data up and finishes.
 */
package com.altevo.navigator.search;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.altevo.navigator.MpfcActivity;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.otis.Otis;

public class SearchCenterActivity extends MpfcActivity {

    public final RtgNav rtgNav = RtgNav.getInstance();

    public NavigatorApplication app = null;
    public TabLayout tabLayout = null;
    public ViewPager viewPager = null;
    public SearchCenterFragmentPagerAdapter frgmPagerAdapter = null;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 100 goes to the fragment the adapter yields for the currently selected tab.
        if (requestCode == 100)
            ((Fragment) frgmPagerAdapter.instantiateItem(viewPager, tabLayout.getSelectedTabPosition())).onActivityResult(requestCode, resultCode, data);
        else if ((requestCode == 3 || requestCode == 4) && resultCode == RESULT_OK)
        {
            // Only successful results for 3 or 4 close the activity; cancelled ones fall through
            // to super.
            setResult(RESULT_OK, data);
            finish();
        }
        else
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // This pause is paired with the unpause in onDestroy.
        if (Otis.instance != null)
            Otis.instance.setPaused(Otis.PauseSource.SEARCH, true);

        super.onCreate(savedInstanceState);
        app = (NavigatorApplication) getApplication();

        setContentView(R.layout.activity_search_center);
        SearchCommon.getInstance();

        tabLayout = findViewById(R.id.tabSelection);
        viewPager = findViewById(R.id.frgm_container);

        FragmentManager manager = getSupportFragmentManager();

        // Adapter for the viewpager
        frgmPagerAdapter = new SearchCenterFragmentPagerAdapter(manager, 0);
        // The page count is taken from the tabs declared in the layout, so pages and tabs match
        // one to one.
        frgmPagerAdapter.numOfTabs = tabLayout.getTabCount();

        viewPager.setAdapter(frgmPagerAdapter);

        // A limit of numOfTabs - 1 keeps every page alive, e.g. 4 tabs gives 3. With 0 or 1 tab it
        // stays 1.
        int coff = 1;
        if (frgmPagerAdapter.numOfTabs > 1)
            coff = frgmPagerAdapter.numOfTabs - 1;

        viewPager.setOffscreenPageLimit(coff);

        // The tab restored here is replaced by the preference value set at the end of onCreate.
        if (savedInstanceState != null)
            viewPager.setCurrentItem(savedInstanceState.getInt(getString(R.string.id_search_center_selected_tab)));

        // viewpager listener to change the selected tab
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // tabLayout listener to change the selected fragment
        tabLayout.addOnTabSelectedListener(new SearchCenterActivity$1(this));

        // Show last search tab
        int lastTabId = app.preferences.getInt(getString(R.string.id_search_center_last_tab_id), 0);
        // Defaults to 0, the first tab, when nothing has been stored yet.
        viewPager.setCurrentItem(lastTabId);
    }

    @Override
    public final void onDestroy() {

        super.onDestroy();

        if (Otis.instance != null)
        {
            Otis.instance.setPaused(Otis.PauseSource.SEARCH, false);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        // Save current tab id
        outState.putInt(getString(R.string.id_search_center_selected_tab), tabLayout.getSelectedTabPosition());
        // Guarded because app is only assigned in onCreate.
        if (app != null)
            app.preferences.edit().putInt(getString(R.string.id_search_center_last_tab_id), tabLayout.getSelectedTabPosition()).apply();
    }

    @Override
    public final void onStop() {
        // Repeating the write here records the last tab whenever the activity stops, not only when
        // instance state is saved.
        if (app != null)
            app.preferences.edit().putInt(getString(R.string.id_search_center_last_tab_id), tabLayout.getSelectedTabPosition()).apply();

        super.onStop();
    }
}
