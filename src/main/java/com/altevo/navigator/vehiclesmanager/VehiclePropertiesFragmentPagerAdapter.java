package com.altevo.navigator.vehiclesmanager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

class VehiclePropertiesFragmentPagerAdapter extends FragmentStateAdapter
{
    public int itemCount; // declare field for storing number of fragments
    public boolean hasHeaderPage; // declare field for storing whether page positions are shifted by one (first page skipped)

    public VehiclePropertiesFragmentPagerAdapter(Fragment fragment, int itemCount)
    {
        super(fragment.getChildFragmentManager(), fragment.getLifecycle());
        this.itemCount = itemCount;
        // Always true after construction, so the header page at case 0 is skipped unless the flag
        // is cleared later.
        hasHeaderPage = true; // set header page flag
    }

    @NonNull
    @Override
    public final Fragment createFragment(int position)
    {
        // create fragment according given position
        int localPos = position; // copy given position

        // With the header skipped, position 0 gives VehicleParametersFragment and position 1 gives
        // RoadRestrictionsFragment. Only positions 0 to 2 then yield a fragment, so itemCount up
        // to 3 is covered.
        if (hasHeaderPage) // if view pager has header page
            localPos++; // increase local position

        switch (localPos)
        {
            case 0: return new VehiclesManagerFragment(); // vehicles manager header page
            case 1: return new VehicleParametersFragment(); // vehicle parameters page
            case 2: return new RoadRestrictionsFragment(); // road restrictions parameters page
            case 3: return new RouteEngineParametersFragment(); // route engine parameters page
            default: return null;
        }
    }

    @Override
    public final int getItemCount()
    {
        return itemCount; // return number of fragments
    }
}
