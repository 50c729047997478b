/*
 * Keeps SearchCenterActivity's view pager in step with its tab strip: b moves the pager to the
 * given tab's position, while a and c do nothing.
 */
package com.altevo.navigator.search;

import com.google.android.material.tabs.TabLayout;

class SearchCenterActivity$1 implements TabLayout.OnTabSelectedListener {

    public SearchCenterActivity$1(SearchCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a() {
    }

    @Override
    public final void b(TabLayout.Tab tab) {
        activity.viewPager.setCurrentItem(tab.position);
    }

    @Override
    public final void c() {
    }

    public final SearchCenterActivity activity;

}
