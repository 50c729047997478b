/*
 * Turns results from the along-route POI search into what the navigation view shows: onTaskResult
 * passes each result list to update, which measures every POI against the current distance to
 * destination, skips passed items, and fills a list of up to six upcoming results plus an adapter
 * of the first two. Most state lives in fields of the shared NearestPOIAlongRouteView, such as
 * routeDistance, currentIndex and the waypoint list, so each call continues from the previous one.
 * Distance is read under PlayerBase.lock, and display states are posted through the view's
 * handler.
 */
package com.altevo.navigator.map;

import android.view.View;

import com.altevo.navigator.Core;
import com.altevo.navigator.PlayerBase;
import com.altevo.navigator.routeinfo.NavigationCompleteInfo;

import java.util.ArrayList;

import com.altevo.navigator.search.RealtimeNearestResult;
import unnamed.PoiSearchState;
import com.altevo.navigator.search.NearestPOIAlongRoute;
import unnamed.SwitchRunnable;

/** Update logic of list; the along-route search reports to it (its task callback). */
public final class PoiListUpdater implements NearestPOIAlongRoute.TaskCallback {

    public final NearestPOIAlongRouteView view;
    public final NearestPOIAlongRoute routeState;

    public PoiListUpdater(NearestPOIAlongRouteView view, NearestPOIAlongRoute routeState) {
        this.view = view;
        this.routeState = routeState;
    }

    /**
     * Does its work only when the distance to destination has dropped since the last run, or while
     * a search or load is pending; category and subcategory must be non-null because equals is
     * called on them.
     */
    public final void update(ArrayList<RealtimeNearestResult> poiList, String category, String subcategory) {
        view.routeChanged = false;
        view.poisRecyclerView.setVisibility(NearestPOIAlongRoute.active ? View.VISIBLE : View.GONE);
        view.poisHeader.setVisibility(NearestPOIAlongRoute.active ? View.VISIBLE : View.GONE);

        double distanceFromStart;
        synchronized (PlayerBase.lock) {

            distanceFromStart = NavigationCompleteInfo.getCurrent().distanceToDestination;

        }

        // Either flag forces one update past the distance check below and is then cleared.
        boolean stateIsUninit = view.searchRunning || view.pendingLoad;

        // Skips repeat updates at the same spot: with routeDistance 5000, a reading of 5000 or
        // more returns here, while 4900 goes on and becomes the new routeDistance.
        if(view.routeDistance != 0.0 && !(distanceFromStart < view.routeDistance) && !stateIsUninit) {
            return;
        }
        view.routeDistance = distanceFromStart;

        // clear uninit state.
        if(view.searchRunning)
            view.searchRunning = false;

        if(view.pendingLoad)
            view.pendingLoad = false;

        // no data received for nearest pois.
        if(poiList == null || poiList.isEmpty()) {
            view.mainHandler.post(new MapUpdateRunnable(view, PoiSearchState.NO_RESULTS, 1));
            view.clearResults(routeState);
            return;
        }

        if(poiList != view.poisList) {
            view.poisList = poiList;
        }

        // update current subcategory
        if(!subcategory.equals(view.subcategory)) {
            view.subcategory = subcategory;
        }

        // update current category
        if(!category.equals(view.category)) {
            view.category = category;
        }

        // if not updated yet, update to current value from navigator.
        if(view.distanceDepartureDestination == null || view.distanceDepartureDestination == 0.0) {
            synchronized (PlayerBase.lock) {
                view.distanceDepartureDestination = (double) NavigationCompleteInfo.getCurrent().distanceToDestination;
            }
        }

        // if not updated yet, update to zero by default.
        if(view.currentIndex == null) {
            view.currentIndex = 0;
        }

        // current index is invalid, reset list
        if(view.currentIndex >= poiList.size()) {
            view.clearResults(routeState);
            return;
        }
        if (!poiList.isEmpty()) {
            for (RealtimeNearestResult item : poiList) {
                // A negative sourceType (distance to its end) marks an item as passed; for example, at 1000 with
                // distanceToEnd 1200 it gives -200.
                item.sortOrder = (int) (distanceFromStart - item.updateInterval);
                item.sourceType = (int) (distanceFromStart - item.speed);
            }
        }

        // The adapter holds this same list object, so the fields written below reach it without
        // another assignment.
        view.poisAdapter.data = poiList;
        view.poisAdapter.notifyDataSetChanged();

        // calculate distance
        for (int i = view.currentIndex ; i < poiList.size() ; i++) {

                // Only items from currentIndex on get text: query from the distance to the item's
                // updateInterval point, and status from its sourceType.
                double distance = distanceFromStart - poiList.get(i).updateInterval;
                poiList.get(i).query = Core.formatValue(
                        distance,
                        1,
                        0, 3);

                poiList.get(i).sourceType = (int) (distanceFromStart - poiList.get(i).speed);
                poiList.get(i).status = Core.formatValue(
                        poiList.get(i).sourceType,
                        1,
                        0, 3);

        }

        // check if items of list has some waypoint mapped.

        if(!view.waypoints.isEmpty()) {
            // Copies delay from each saved waypoint onto the first POI equal to it, so waypoint
            // data survives a new result list.
            for(RealtimeNearestResult item : (ArrayList<RealtimeNearestResult>) view.waypoints) {
                for(RealtimeNearestResult poi : poiList) {

                    // check if item is waypoint or not.
                    if(poi.equals(item)) {
                            poi.delay = item.delay;
                            break;
                    }
                }
            }
        }

        // When the current item is passed, it leaves the waypoints and currentIndex moves to the
        // first item whose sourceType is not negative.
        if(poiList.get(view.currentIndex).sourceType < 0) {
            RealtimeNearestResult item = poiList.get(view.currentIndex);

            // remove item from waypoints if is there and shift other items
            view.waypoints.remove(item);

            // if all pois is crossed, clear current data
            try {
                // last element
                if (poiList.size() > 2 && view.currentIndex > poiList.size() - 2) {
                    throw new NearestPOIAlongRouteView.NearestPoiException(0);
                }

                // normal case
                while (poiList.get(view.currentIndex).sourceType < 0) {
                    view.currentIndex++;
                }
            }
            // handle my exception.
            catch (NearestPOIAlongRouteView.NearestPoiException e) {
                NearestPOIAlongRouteView.postState(view, PoiSearchState.LOADING);
                view.clearResults(routeState);
                return;
            }

            // handle array exception.
            catch (Exception e) {
                NearestPOIAlongRouteView.postState(view, PoiSearchState.LOADING);
                view.clearResults(routeState);
                return;
            }
        }

        // setup results
        ArrayList<RealtimeNearestResult> currentNearestResults = new ArrayList<>();
        // Takes at most six items from currentIndex; with 10 items and currentIndex 7 only three
        // are taken.
        for(int i = view.currentIndex ; i < poiList.size(); i++) {

            if(currentNearestResults.size() == 6) break; // if enough items, breaks
            currentNearestResults.add(poiList.get(i));
        }

        view.currentNearestResults = currentNearestResults;

        ArrayList<RealtimeNearestResult> nearestResults = new ArrayList<>();

        for(RealtimeNearestResult res : (ArrayList<RealtimeNearestResult>) view.currentNearestResults) {
            if(nearestResults.size() == 2) break; // only 2 selected results
            nearestResults.add(res);
        }

        view.nearestPoiAdapter.items = nearestResults;
        view.nearestPoiAdapter.notifyDataSetChanged();

        NearestPOIAlongRouteView.postState(view, PoiSearchState.ACTIVE_RESULTS);
    }

    /**
     * A new search empties the lists and shows the loading state.
     */
    @Override
    public final void onTaskStarted() {
        NearestPOIAlongRouteView.postState(view, PoiSearchState.LOADING);
        view.clearResults(routeState);
    }

    /**
     * Results are cleared at once, while the NO_RESULTS state is applied later on the handler's
     * thread.
     */
    @Override
    public final void onTaskFinished() {
        view.clearResults(routeState);
        view.mainHandler.post(new MapUpdateRunnable(view, PoiSearchState.NO_RESULTS, 1));
    }

    @Override
    public final void onTaskResult(ArrayList groupResults, String group, String type) {
        update(groupResults, group, type);
    }

    @Override
    public final void onTaskCancelled() {
        reset();
    }

    /**
     * Clears results immediately, then posts a SwitchRunnable bound to this updater to run later
     * on the handler.
     */
    public final void reset() {

        view.clearResults(routeState);

        view.mainHandler.post(new SwitchRunnable(this, (byte) 9));
    }
}
