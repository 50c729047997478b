package com.altevo.navigator.myplaces;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.altevo.navigator.gps.io.GpsDataFragment;

/**
 * Pages are created by ViewPager2 through createFragment and may be destroyed and rebuilt, so each
 * call returns a new fragment.
 */
public class FavouritesFragmentPagerAdapter extends FragmentStateAdapter
{
    public final int itemCount; // declare field for storing number of fragments

    public interface SearchableFragment // declare SearchableFragment interface for fragments that allow search within their content
    {
        void search(String query); // search function
    }

    public interface MultiSelectFragment // declare MultiSelectFragment interface for fragments that allow multiple selection within their content
    {
        void enterSelectionMode(); // called when user enter multiple selection mode
        void exitSelectionMode(); // called when user exit multiple selection mode and returned to single selection
    }

    public FavouritesFragmentPagerAdapter(FragmentActivity fragmentActivity, int itemCount)
    {
        // Pages are owned by the activity's fragment manager and follow its lifecycle.
        super(fragmentActivity.getSupportFragmentManager(), fragmentActivity.getLifecycle());
        this.itemCount = itemCount;
    }

    @NonNull
    @Override
    public final Fragment createFragment(int position)
    {
        // create fragment according given position
        switch (position)
        {
            case 0: return new FavouritesFragment(); // fragment with favourites
            case 1: return new MyRoutesFragment(); // fragment with routes
            case 2: return new GpsDataFragment(); // fragment with gps recordings
            default: return null;
        }
    }

    @Override
    public final int getItemCount()
    {
        return itemCount; // return number of fragments
    }
}
