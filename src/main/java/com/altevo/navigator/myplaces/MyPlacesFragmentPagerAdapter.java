package com.altevo.navigator.myplaces;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.altevo.navigator.gps.io.GpsDataFragment;

public class MyPlacesFragmentPagerAdapter extends FragmentStateAdapter {

	// Fragments that support text-based filtering of their list
	public interface SearchableFragment {
		void filter(String text);
	}

	// Fragments that support selecting items and running an action on them
	public interface MultiSelectFragment {
		void runSelectionAction();  // called when the user taps the FAB
		void clearSelection();
	}

	// Number of pages
	public final int itemCount;

	public MyPlacesFragmentPagerAdapter(MyPlacesActivity fa, int count) {
		super(fa.getSupportFragmentManager(), fa.getLifecycle());
		this.itemCount = count;
	}

	@Override
	public final Fragment createFragment(int position) {
		switch (position) {
			case 0:
				return new FavouritesFragment();
			case 1:
				return new MyRoutesFragment();
			case 2:
				return new GpsDataFragment();
		}
		// Positions beyond 2 return null, which FragmentStateAdapter cannot display, so itemCount
		// must not exceed 3.
		return null;
	}

	@Override
	public final int getItemCount() {
		return itemCount;
	}
}
