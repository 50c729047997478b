package com.altevo.navigator.otis;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Implements the adapter to provide the pages of the OTIS activity
 */
class OtisActivityPagerAdapter extends FragmentPagerAdapter
{
    public int pageCount;
    public OtisDataFragment dataFragment;
    public OtisLicensesFragment licensesFragment;

    /**
     * Construct a new FragmentPagerAdapter for specified FragmentManager.
     *
     * @param fragmentManager FragmentManager for interacting with fragment pages
     * @param behavior Fragment pager behavior
     */
    public OtisActivityPagerAdapter(FragmentManager fragmentManager, int behavior)
    {
        super(fragmentManager, behavior);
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
        switch (position)
        {
            // Each page fragment is created once and reused on later calls for the same position.
            case 0:     if (dataFragment == null)
                            dataFragment = new OtisDataFragment();

                        return dataFragment;

            case 1:     if (licensesFragment == null)
                            licensesFragment = new OtisLicensesFragment();

                        return licensesFragment;


            // Only two pages exist; pageCount above 2 would hand the pager null.
            default:    return null;
        }
    }

    /**
     * Returns the number of pages
     * @return The number of pages (i.e. number of tabs in the tab layout)
     */
    @Override
    public int getCount()
    {
        // Set by the owner to the tab count; 0 until assigned.
        return pageCount;
    }
}
