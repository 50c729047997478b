/*
 * Runs deferred map UI updates, with the kind fixed at construction picking the work. Kind 0
 * applies a parsed incoming location intent to the MapActivity: it packs coordinates, zoom, name
 * and marker flag into a Bundle. It then either starts navigation through the activity's result
 * cache or lets the user pick an action, and finally makes sure the map screen is visible. Any
 * other kind switches the nearest-POI-along-route view between its progress, no-result and results
 * states according to the PoiSearchState ordinal.
 */
package com.altevo.navigator.map;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.altevo.navigator.utils.ContextMenu;
import com.altevo.navigator.utils.IntentParser;

import unnamed.NearestPoiAdapter;
import unnamed.PoiSearchState;
import unnamed.VehicleListAdapter2;
import com.altevo.navigator.R;

public final class MapUpdateRunnable implements Runnable {
    /**
     * 0 means a MapActivity target with an IntentParser.IntentData payload; any other value means
     * a NearestPOIAlongRouteView target with a PoiSearchState payload.
     */
    public final int kind;
    public final Object payload;
    /**
     * Typed as KeyEvent.Callback because both Activity and View implement it, so one field serves
     * both kinds.
     */
    public final KeyEvent.Callback target;

    public MapUpdateRunnable(KeyEvent.Callback target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object payload = this.payload;
        KeyEvent.Callback target = this.target;
        switch (kind) {
            case 0:
                MapActivity mapActivity = (MapActivity) target;
                IntentParser.IntentData intentData = (IntentParser.IntentData) payload;
                MapFragmentsManager mapFragmentsManager = MapActivity.fragmentsManager;
                // The bundle work is skipped on a finishing or destroyed activity, but the screen
                // switch below still runs.
                if (!mapActivity.isFinishing() && !mapActivity.isDestroyed()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt(mapActivity.getString(R.string.extra_lat), intentData.latitude);
                    bundle.putInt(mapActivity.getString(R.string.extra_lon), intentData.longitude);
                    // The intent's radius is stored under the zoom key.
                    bundle.putInt(mapActivity.getString(R.string.extra_zoom), intentData.radius);
                    bundle.putString(mapActivity.getString(R.string.extra_name), intentData.name);
                    bundle.putBoolean(mapActivity.getString(R.string.extra_show_marker), intentData.navigable);
                    if (intentData.navigateAction == IntentParser.IntentDataPack.NavigateAction.START_NAVIGATION) {
                        bundle.putString(mapActivity.getString(R.string.extra_action), "navigate");
                        // Storing the bundle under request code 17 with result code -1 (RESULT_OK)
                        // and then calling handleCachedResult makes the activity handle it as a
                        // returned result carrying the navigate action.
                        mapActivity.resultCache.store(17, -1, bundle);
                        mapActivity.handleCachedResult(false);
                    } else if (bundle.isEmpty()) {
                        mapActivity.showDialog(45);
                    } else {
                        // Let the user pick what to do with the received location
                        String[] actionValues = mapActivity.getResources().getStringArray(2130903101);
                        String[] actionEntries = mapActivity.getResources().getStringArray(2130903102);
                        ContextMenu.showContextMenu(mapActivity, mapActivity.getString(2132019133), actionEntries, new NavigateActionDialogListener(mapActivity, bundle, actionValues), null, 2131230988).show();
                    }
                }
                // This check runs even when the activity is finishing; refresh is called only when
                // the visible screen actually changes to MAP.
                if (!MapActivity.fragmentsManager.getVisibleScreen().equals("MAP")) {
                    MapActivity.fragmentsManager.showScreen("MAP");
                    MapActivity.fragmentsManager.refresh();
                    return;
                }
                return;
            default:
                NearestPOIAlongRouteView nearestPOIAlongRouteView = (NearestPOIAlongRouteView) target;
                PoiSearchState uiState = (PoiSearchState) payload;
                int defaultIndex = NearestPOIAlongRouteView.DEFAULT_INDEX;
                NearestPoiAdapter nearestPoiAlongRouteOnMapAdapter = nearestPOIAlongRouteView.nearestPoiAdapter;
                VehicleListAdapter2 nearestPoiAdapterDebug = nearestPOIAlongRouteView.poisAdapter;
                View secondCard = nearestPOIAlongRouteView.noResultLayout;
                View firstCard = nearestPOIAlongRouteView.progressLayout;
                View resultsRecycler = nearestPOIAlongRouteView.nearestPoiRecyclerView;
                // The state is mapped by ordinal: 0 shows the progress card, 1 the no-result card,
                // 2 the results list, and any other ordinal changes nothing.
                int ordinal = uiState.ordinal();
                if (ordinal == 0) {
                    // Both adapters' lists are cleared and notified so that stale results are not
                    // left behind the progress card.
                    nearestPOIAlongRouteView.poisList.clear();
                    nearestPoiAdapterDebug.notifyDataSetChanged();
                    nearestPoiAlongRouteOnMapAdapter.items.clear();
                    nearestPoiAlongRouteOnMapAdapter.notifyDataSetChanged();
                    resultsRecycler.setVisibility(View.GONE);
                    firstCard.setVisibility(View.VISIBLE);
                    secondCard.setVisibility(View.GONE);
                    BitmapDrawable iconDrawable = nearestPOIAlongRouteView.iconDrawable;
                    if (iconDrawable != null) {
                        // The icon, when set, is copied onto the progress card; with none, the
                        // card keeps whatever image it already had.
                        nearestPOIAlongRouteView.progressIcon.setImageDrawable(iconDrawable);
                        return;
                    }
                    return;
                } else if (ordinal == 1) {
                    nearestPOIAlongRouteView.poisList.clear();
                    nearestPoiAdapterDebug.notifyDataSetChanged();
                    nearestPoiAlongRouteOnMapAdapter.items.clear();
                    nearestPoiAlongRouteOnMapAdapter.notifyDataSetChanged();
                    resultsRecycler.setVisibility(View.GONE);
                    secondCard.setVisibility(View.VISIBLE);
                    firstCard.setVisibility(View.GONE);
                    BitmapDrawable iconDrawable = nearestPOIAlongRouteView.iconDrawable;
                    if (iconDrawable != null) {
                        nearestPOIAlongRouteView.noResultIcon.setImageDrawable(iconDrawable);
                        return;
                    }
                    return;
                } else if (ordinal != 2) {
                    return;
                } else {
                    // The results state leaves the adapters untouched and only shows the list with
                    // whatever they currently hold.
                    resultsRecycler.setVisibility(View.VISIBLE);
                    firstCard.setVisibility(View.GONE);
                    secondCard.setVisibility(View.GONE);
                    return;
                }
        }
    }
}
