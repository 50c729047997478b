/*
 * Shows a grid menu of ways to start a POI search and passes any confirmed result back to whoever
 * launched the hosting activity. The grid adapter is filled with labelled entries, each tagged
 * with a mode number from 1 to 5. The destination entry is added only when a destination exists,
 * and the route entry only while a route is active. Taps go to ItemClickHandler, which receives
 * this fragment and the adapter. The fragment is retained across configuration changes, so its
 * fields outlive the view.
 */
package com.altevo.navigator.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.altevo.navigator.Core;
import com.altevo.navigator.R;
import com.altevo.navigator.navigation.NavigationStatus;
import com.altevo.navigator.RtgNav;

import unnamed.ConfigManager;
import unnamed.MultiModeAdapter;
import unnamed.ItemClickHandler;

public class SearchCenterPoiActionFragment extends Fragment
{
    /**
     * Taken from the singleton when the fragment is constructed.
     */
    public final RtgNav navigator;
    
    public ConfigManager configManager;
    
    public GridView gridView;
    
    public SearchCenterPoiActionFragment() {
        this.navigator = RtgNav.getInstance();
    }
    
    @Override
    public final void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.setRetainInstance(true);
    }
    
    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // A confirmed pick goes to the caller of the hosting
        // activity, which then closes. Any other result falls through to the default handling.
        if (resultCode == Activity.RESULT_OK) {
            this.getActivity().setResult(Activity.RESULT_OK, intent);
            this.getActivity().finish();
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }
    
    @Override
    public final void onCreate(@Nullable final Bundle savedInstanceState) {
        // Fetched before super.onCreate, so the config manager is set before any restored state is
        // handled.
        this.configManager = ConfigManager.getInstance();
        this.setRetainInstance(true);
        super.onCreate(savedInstanceState);
    }
    
    @NonNull
    @Override
    public final View onCreateView(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, @Nullable final Bundle bundle) {
        final View view = layoutInflater.inflate(R.layout.fragment_searchcenter_poi, viewGroup, false);
        this.gridView = view.findViewById(R.id.gridView);
        // The adapter is attached first and filled afterwards, so the order of the addEntry calls
        // below is the order shown in the grid.
        final MultiModeAdapter adapter = new MultiModeAdapter(this.getActivity());
        this.gridView.setAdapter(adapter);
        // By-address and imports share mode 1; the near-map-centre and near-GPS entries get their
        // own modes, 2 and 3.
        adapter.addEntry(1, this.getResources().getString(R.string.poi_byaddress));
        adapter.addEntry(1, this.getResources().getString(R.string.poi_imports));
        adapter.addEntry(2, this.getResources().getString(R.string.poi_near_mapcenter));
        adapter.addEntry(3, this.getResources().getString(R.string.poi_near_gps));
        // The && short-circuit means hasDestination is never called while Core is not
        // initialized.
        if (Core.isInitialized() && RtgNav.getInstance().hasDestination()) {
            adapter.addEntry(4, this.getResources().getString(R.string.poi_near_destination));
        }
        // The near-route entry appears only when a route is active (positive route index).
        if (NavigationStatus.routeIndex > 0) {
            adapter.addEntry(5, this.getResources().getString(R.string.poi_near_route));
        }
        // The handler gets the fragment and adapter, so it can look up the tapped entry and launch
        // from this fragment, whose onActivityResult then relays the answer.
        this.gridView.setOnItemClickListener(new ItemClickHandler(1, this, adapter));
        return view;
    }
    
    @Override
    public final void onDestroyView() {
        // A retained fragment outlives its view, so the grid reference is dropped here to avoid
        // holding the destroyed view.
        this.gridView = null;
        super.onDestroyView();
    }
}
