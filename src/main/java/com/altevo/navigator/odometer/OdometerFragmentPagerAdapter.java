package com.altevo.navigator.odometer;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Implements the adapter to provide the pages of the odometer
 */
public class OdometerFragmentPagerAdapter extends FragmentPagerAdapter
{

    /**
     * Number of pages to show
     */
    public int pageCount;

    /**
     * Construct a new FragmentPagerAdapter for specified FragmentManager
     *
     * @param fm FragmentManager for interacting with fragment pages
     * @param behavior Fragment pager behavior
     */
    public OdometerFragmentPagerAdapter(FragmentManager fm, int behavior)
    {
        super(fm, behavior);
    }

    /**
     * Return the {@link androidx.fragment.app.Fragment} associated with a specified position.
     *
     * @param position Position of the frame to be returned
     * @return Fragment to be shown at position
     */
    @Override
    public Fragment getItem(int position)
    {
        // Only positions 0 and 1 have pages; pageCount must not exceed 2 or the pager receives
        // null.
        switch (position)
        {
            case 0: return new OdometersFragment();
            case 1: return new HistoryFragment();
            default: return null;
        }
    }

    /**
     * Return the number of pages
     *
     * @return Number of pages
     */
    @Override
    public int getCount()
    {
        // pageCount defaults to 0, so no pages appear until the owner sets it.
        return pageCount;
    }
}
