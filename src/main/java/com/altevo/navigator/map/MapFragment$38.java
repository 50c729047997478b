/*
 * Reacts to the nearest-POI-along-route dialog by keeping the routing engine's via points in step
 * with nearestPoiView.selectedResults. Navigating to a POI replaces all via points with one new
 * point and stores the id that setPoint returns in item.delay. Selecting an item passes that
 * stored value to routingEngine.delayed and drops the item from the selection.
 */
package com.altevo.navigator.map;

import android.content.SharedPreferences;
import android.view.View;

import com.altevo.navigator.R;
import com.altevo.navigator.search.RealtimeNearestResult;
import com.altevo.navigator.utils.NearestPOIAlongRouteDialog;

import unnamed.DelayedStartTask;

public class MapFragment$38 implements NearestPOIAlongRouteDialog.NearestPOIAlongRouteDialogListener
{
    @Override
    public void onPoiSelected(RealtimeNearestResult item)
    {
        fragment.app.routingEngine.delayed(item.delay);
        fragment.nearestPoiView.selectedResults.remove(item);
    }

    @Override
    public void onPoiNavigate(RealtimeNearestResult item)
    {
        fragment.app.routingEngine.removeViaPoints();
        fragment.nearestPoiView.selectedResults.clear();

        int error = fragment.app.routingEngine.setPoint(3, item.lating, item.name + ", " + item.address, true, item.lationg, item.count);

        // A result of 0 shows dialog 30 and returns, leaving the selection empty because it was
        // cleared above. Any other value is kept as the via point's id.
        if (error == 0)
        {
            fragment.getActivity().showDialog(30);
            return;
        }

        item.delay = error;   // remember the id of the added via point

        fragment.nearestPoiView.selectedResults.add(item);
        fragment.mapView.refresh();
    }

    @Override
    public void onCancelled()
    {
        // Cancelling hands the fragment and the value 19 to a DelayedStartTask, which runs on a
        // new thread.
        Thread thread = new Thread(new DelayedStartTask(fragment, 19), "MF MapFragment::showPoiCategoryDialog");
        thread.start();
    }

    @Override
    public void onDismissed()
    {
        // Dismissal hides the nearest-POI view, disables it, and saves false under
        // PREF_EXT_POI_ENABLED.
        fragment.nearestPoiView.setVisibility(View.GONE);
        fragment.nearestPoiView.enabled =  Boolean.FALSE;

        SharedPreferences.Editor editor = fragment.nearestPoiView.preferences.edit();
        editor.putBoolean(fragment.nearestPoiView.getContext().getString(R.string.PREF_EXT_POI_ENABLED), false);
        editor.apply();
    }

    public final MapFragment fragment;

    public MapFragment$38(MapFragment owner)
    {
        fragment = owner;
    }
}
