/*
 * A ListFragment that shows a RoadRestrictionsAdapter, which also handles row clicks, with
 * dividers removed; refreshList redraws the rows from the same adapter.
 */
package com.altevo.navigator.vehiclesmanager;

import android.os.Bundle;

import androidx.fragment.app.ListFragment;

import unnamed.Refreshable;

public class RoadRestrictionsFragment extends ListFragment implements Refreshable
    {
    public RoadRestrictionsAdapter adapter = null;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        this.setRetainInstance(true);

        adapter = new RoadRestrictionsAdapter(this.getActivity(), false);
        this.setListAdapter(adapter);
                // The adapter itself is the click listener, so row clicks are handled there, not
                // in this fragment.
                getListView().setOnItemClickListener(adapter);
                getListView().setDivider(null);
                getListView().setDividerHeight(0);
    }

    @Override
    public final void refreshList() {
        // Before onActivityCreated the adapter is still null and a refresh does nothing.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
