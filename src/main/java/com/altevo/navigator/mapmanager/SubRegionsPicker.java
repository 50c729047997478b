/*
 * Shows the sub-regions in regionData as a list, using a RegionAdapter built on the child row
 * layout. Both static fields must be set before the fragment is attached, because
 * onActivityCreated reads regionData directly. When the fragment detaches, it notifies the parent
 * adapter so that changes made in this list appear there.
 */
package com.altevo.navigator.mapmanager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.ListFragment;

import com.altevo.navigator.R;

import unnamed.NamedTaskList;
import unnamed.NightModeHelper;
import unnamed.RegionAdapter;
import unnamed.RegionsExpandableAdapter;

public class SubRegionsPicker extends ListFragment {

    public static RegionsExpandableAdapter regionsAdapter = null;   // a reference to the parent regions adapter (notified when this fragment detaches)
    public static NamedTaskList regionData = null;                  // regions to show


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentActivity activity = getActivity();
        // Built in onActivityCreated because the host activity is needed for the adapter. The
        // source and items fields are also set directly after construction.
        RegionAdapter subRegionsAdapter = new RegionAdapter(activity, R.layout.downloader_regions_child, regionData);
        subRegionsAdapter.source = activity;
        subRegionsAdapter.items = regionData;
        setListAdapter(subRegionsAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = null;

        // Inflated without a parent, so layout parameters from the container are not applied.
        root = inflater.inflate(R.layout.downloader_subregions, null);
        NightModeHelper.applyInsetsListener(root.findViewById(R.id.root), true,
        true, null, getResources(), true);

        return root;
    }

    @Override
    public void onDetach() {
        // With no parent adapter set, detaching notifies nothing.
        if (regionsAdapter != null)
            regionsAdapter.notifyDataSetChanged();

        super.onDetach();
    }

}
