/*
 * Runs one step of the nearest-place search on a background thread and hands the resulting list
 * adapter to the UI thread. The constructor fixes the search level and, when a group item is
 * given, its category and icon. run reads the owning fragment's selected group, position, search
 * object and flags, builds an adapter for that level, records the level in the fragment's state
 * and posts a runnable to the UI thread. At level 3 with rawData set, it skips the search and
 * returns the chosen category to the calling activity instead. setResultsVisible swaps the
 * fragment's search bar and floating button against its toolbar.
 */
package com.altevo.navigator.search;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;

import androidx.annotation.Nullable;

import com.altevo.navigator.R;

import java.util.Vector;

import com.altevo.navigator.navigation.NavigationStatus;
import unnamed.NearestGroupAdapter2;
import unnamed.NearestGroupItem;
import unnamed.NightModeHelper;
import unnamed.ActionRunnable2;
import unnamed.SearchResultAdapter;

public final class NearestSearchThread extends Thread
{
    public final NearestFragment fragment;
    
    public byte searchType;
    
    public String category;
    
    public String categoryIcon;
    
    public BaseAdapter adapter;
    
    /**
     * searchType is narrowed to a byte, and run handles only 1, 2 and 3. Any other value builds no
     * adapter and leaves the fragment state unchanged, but run still posts to the UI thread.
     * Without a group item, category and categoryIcon stay null.
     */
    public NearestSearchThread(final NearestFragment fragment, final int searchType, @Nullable final NearestGroupItem nearestGroupItem) {
        super();
        this.fragment = fragment;
        this.searchType = 0;
        this.category = null;
        this.categoryIcon = null;
        this.adapter = null;
        this.setName("MF NearestFragment search thread");
        this.searchType = (byte)searchType;
        if (nearestGroupItem != null) {
            this.category = nearestGroupItem.category;
            this.categoryIcon = nearestGroupItem.icon;
        }
    }
    
    /**
     * This touches views, so it must run on the UI thread.
     * Insets are applied once, the first time results show, and listReady blocks a second
     * application.
     */
    public final void setResultsVisible(final boolean visible) {
        final NearestFragment fragment = this.fragment;
        // The search bar and floating button are always shown or hidden together, and the toolbar
        // always takes the opposite visibility.
        fragment.searchBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        fragment.toolbar.setVisibility(visible ? View.GONE : View.VISIBLE);
        fragment.floatingButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!fragment.listReady && visible) {
            NightModeHelper.setToolbarInsets(fragment.searchBar);
            NightModeHelper.setBottomInsets(fragment.floatingButton);
            fragment.listReady = true;
        }
    }
    
    @Override
    public final void run() {
        // Cleared first so that a failed or unhandled level never leaves an adapter from an
        // earlier run in this field.
        this.adapter = null;
        final NearestFragment fragment = this.fragment;
        final byte searchType = this.searchType;
        if (searchType == 1) {
            final NearestGroupAdapter2 groupAdapter = new NearestGroupAdapter2(fragment.getActivity());
            this.adapter = groupAdapter;
            // The adapter is given the groups' Vector reference itself; no copy is made at this
            // point.
            groupAdapter.items = fragment.search.getGroups().items;
            groupAdapter.notifyDataSetChanged();
            fragment.state = 1;
        }
        else if (searchType == 2) {
            this.adapter = new NearestGroupAdapter2(fragment.getActivity());
            // The second argument is true only for the group "imp". selectedGroup must be non-null
            // here, because equals is called on it.
            final Vector types = fragment.search.getTypes(fragment.selectedGroup, fragment.selectedGroup.equals("imp")).items;
            // A null list leaves an empty adapter, but state is still set to 2 so the UI moves to
            // the type level.
            if (types != null) {
                final NearestGroupAdapter2 adapter = (NearestGroupAdapter2)this.adapter;
                adapter.items = types;
                adapter.notifyDataSetChanged();
            }
            fragment.state = 2;
        }
        else if (searchType == 3) {
            // rawData means the caller wants the category itself rather than a result list. If the
            // fragment is detached (null activity), the thread ends without posting anything.
            if (fragment.rawData) {
                final Activity activity = fragment.getActivity();
                if (activity == null) {
                    return;
                }
                this.adapter = new NearestGroupAdapter2(fragment.getActivity());
                final Intent intent = new Intent();
                intent.putExtra(fragment.getString(R.string.extra_action), "show_nearest_poi_panel");
                // Group and category are joined with a slash; for example, group "food" and
                // category "cafe" give "food/cafe".
                intent.putExtra(fragment.getString(R.string.extra_poi_category), fragment.selectedGroup + "/" + this.category);
                intent.putExtra(fragment.getString(R.string.extra_poi_category_icon), this.categoryIcon);
                intent.putExtra(fragment.getString(R.string.extra_poi_category_name), fragment.selectedCode);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                // Returning here skips the UI-thread post, because the activity is finishing.
                return;
            }
            // With an active route (routeIndex > 0), the search also gets the along-route distance
            // and count limits; otherwise -1 is passed for both.
            final Vector results = fragment.search.find(fragment.findWhere, fragment.selectedGroup, this.category, fragment.lat, fragment.lon, NavigationStatus.routeIndex, (NavigationStatus.routeIndex > 0) ? NearestPOIAlongRoute.maxDistance : -1, (NavigationStatus.routeIndex > 0) ? NearestPOIAlongRoute.maxCount : -1).items;
            final SearchResultAdapter resultAdapter = new SearchResultAdapter(fragment.getActivity(), false, false);
            this.adapter = resultAdapter;
            if (results != null) {
                // Selection mode is switched on only when the search returned a list.
                resultAdapter.selectionMode = true;
                resultAdapter.items = results;
                resultAdapter.notifyDataSetChanged();
            }
            fragment.state = 3;
        }
        // The runnable is given this thread, whose adapter field now holds the list built above.
        fragment.getActivity().runOnUiThread(new ActionRunnable2(this, (byte)11));
    }
}
