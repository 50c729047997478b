package com.altevo.navigator.routeinfo;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Pages of the route info window, in the order of its tabs: route points, itinerary, route setup.
 * RouteInfoActivity sets tabCount from the tab layout.
 */
public class RouteInfoPagerAdapter extends FragmentPagerAdapter
{
    public int tabCount;

    public RouteInfoPagerAdapter(FragmentManager fm, int behavior, byte kind)
    {
        super(fm, behavior);
    }

    @Override
    public Fragment getItem(int position)
    {
        switch (position)
        {
            case 0: return new RtgPointsFragment();
            case 1: return new ItineraryFragment();
            default: return new RouteSetupFragment();
        }
    }

    @Override
    public int getCount()
    {
        return tabCount;
    }
}
