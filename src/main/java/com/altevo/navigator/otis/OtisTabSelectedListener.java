/*
 * Keeps the OTIS activity's view pager in step with its tab layout by moving the pager to the
 * selected tab's position.
 */
package com.altevo.navigator.otis;

import com.google.android.material.tabs.TabLayout;

class OtisTabSelectedListener implements TabLayout.OnTabSelectedListener
{
    public final OtisActivity activity;

    public OtisTabSelectedListener(OtisActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab)
    {
        // The tab index is used directly as the page index, so tab order must match the adapter's
        // page order.
        activity.viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) { }

    @Override
    public void onTabReselected(TabLayout.Tab tab) { }
}
