/*
 * Hosts the traffic settings screen as tabs over a ViewPager. The pager's page count comes from
 * the number of tabs in the layout, and page swipes and tab taps update each other. The selected
 * tab is saved under the cfg_active_tab key and reapplied after recreation.
 */
package com.altevo.navigator.otis;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.altevo.navigator.R;

import unnamed.NightModeHelper;

public class OtisActivity extends NightModeHelper {

    public TabLayout tabLayout = null;
    public ViewPager viewPager = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it is in effect when the content view is
        // inflated.
        this.setTheme(getThemeResId(this));
        applyTheme(this, getTheme());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_otis);

        tabLayout = this.findViewById(R.id.tabs);
        FragmentManager fm = getSupportFragmentManager();
        int tabCount = tabLayout.getTabCount();
        OtisActivityPagerAdapter pagerAdapter = new OtisActivityPagerAdapter(fm, 0);
        // The adapter shows exactly as many pages as the layout declares tabs.
        pagerAdapter.pageCount = tabCount;

        viewPager = this.findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.addOnTabSelectedListener(new OtisTabSelectedListener(this));

        if (savedInstanceState != null) {
            viewPager.setCurrentItem(savedInstanceState.getInt(getString(R.string.cfg_active_tab)));
        }

        setupInsets(findViewById(R.id.my_toolbar), findViewById(R.id.viewpager), false, null, getResources());
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reapplies the saved tab, as onCreate already does when given a saved state.
        viewPager.setCurrentItem(savedInstanceState.getInt(getString(R.string.cfg_active_tab)));
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        int active = tabLayout.getSelectedTabPosition();
        outState.putInt(getString(R.string.cfg_active_tab), active);
        super.onSaveInstanceState(outState);
    }
}
