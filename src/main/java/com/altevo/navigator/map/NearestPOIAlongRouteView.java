/*
 * Shows the nearest points of interest along the active route for a POI category and subcategory
 * stored in the default shared preferences. The constructor reads that selection and its icon,
 * inflates the widget layout and gives the two recycler views the lists currentNearestResults and
 * poisList as their data. searchAlongRoute creates or reuses the shared
 * NearestPOIAlongRoute.instance, attaches a PoiListUpdater as its task callback and starts the
 * search, and setPoiSelection stores a new selection and then calls it. Detaching from the window
 * clears that callback under the search object's monitor, and the next searchAlongRoute call
 * attaches a new one. Changes to panel visibility are posted to the main thread through
 * mainHandler.
 */
package com.altevo.navigator.map;

import com.altevo.navigator.search.NearestPOIAlongRoute;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;

import java.util.ArrayList;

import unnamed.NearestPoiRouteRunnable;
import unnamed.MultiCallbackAdapter;
import com.altevo.navigator.navigation.NavigationStatus;
import com.altevo.navigator.navigation.SimulateRoute;
import unnamed.NearestPoiAdapter;
import com.altevo.navigator.search.RealtimeNearestResult;
import unnamed.PoiSearchState;
import unnamed.VehicleListAdapter2;

public class NearestPOIAlongRouteView extends ConstraintLayout {
    public static final int DEFAULT_INDEX = 0;
    public final ConstraintLayout progressLayout;
    public final ImageView progressIcon;
    public final ConstraintLayout noResultLayout;
    public final ImageView noResultIcon;
    public final SharedPreferences preferences;
    public String category;
    public String subcategory;
    public String subcategoryName;
    public String iconPath;
    /**
     * Set to true by setPoiSelection when a new POI type is chosen; volatile so a write on one
     * thread is visible to reads on others.
     */
    public volatile Boolean pendingLoad = false;
    public volatile Boolean searchRunning = false;
    public Boolean poiEnabled = false;
    public BitmapDrawable iconDrawable;

    public final NearestPoiAdapter nearestPoiAdapter;
    public final RecyclerView nearestPoiRecyclerView;
    public int pendingIndex;
    public final VehicleListAdapter2 poisAdapter;
    public final RecyclerView poisRecyclerView;
    public final ConstraintLayout poisHeader;
    /**
     * This same list object is poisAdapter's data, so clearResults empties it in place instead of
     * replacing it.
     */
    public ArrayList poisList = new ArrayList<>();
    /**
     * Given to nearestPoiAdapter as its items in the constructor; clearResults sets this field to
     * null, and getCurrentNearestResults then returns null.
     */
    public ArrayList currentNearestResults = new ArrayList<>();
    /**
     * Boxed so that null can mean "no value"; onSaveInstanceState writes it only when it is
     * non-null.
     */
    public Integer currentIndex = null;
    public Double distanceDepartureDestination = null;
    public int requestCounter = 0;
    /**
     * Bound to the main looper, so view changes posted through it run on the UI thread whatever
     * thread calls setStateForViews.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public double routeDistance = 0d;
    public boolean routeChanged = false;
    public final ArrayList waypoints = new ArrayList<>();

    public static class NearestPoiException extends Exception {
        /**
         * The error code is dropped; this delegates to the private no-argument constructor.
         */
        public NearestPoiException(int error) {
            this();
        }

        private NearestPoiException() {
        }
    }


    public NearestPOIAlongRouteView(Context context, AttributeSet attrs) {
        super(context, attrs);

        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        // Defaults to true, so the feature is on until the stored flag turns it off.
        poiEnabled = preferences.getBoolean(context.getString(R.string.cfg_nearest_poi), true);

        iconPath = preferences.getString(context.getString(R.string.cfg_nearest_poi_icon), getDefaultPathToIcon());

        iconDrawable = null;
        // Without a Map instance or its POI info, iconDrawable stays null here and is looked up
        // again only by setPoiSelection.
        Map map = Map.getInstance();
        if (map != null && map.poiInfos != null) {
            iconDrawable = map.poiInfos.findIcon(iconPath);
        }

        // These default to null, and searchAlongRoute does nothing until both category and
        // subcategory have values.
        category = preferences.getString(context.getString(R.string.cfg_nearest_poi_category), null);
        subcategory = preferences.getString(context.getString(R.string.cfg_nearest_poi_subcategory), null);
        subcategoryName = preferences.getString(context.getString(R.string.cfg_nearest_poi_subcategory_name), null);

        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot set to true, inflate returns this view, so the findViewById calls
        // below search the children it just added.
        View root = inflater.inflate(R.layout.nearest_poi_distance_widget,  this, true);

        nearestPoiRecyclerView = root.findViewById(R.id.nearestPoiRecyclerView);
        nearestPoiRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A tap on a card opens the list of the nearest POIs along the route.
        View.OnClickListener poiClickListener = v -> {
            // With no MapActivity instance or no map fragment, the tap does nothing.
            MapFragment fragment = MapActivity.instance != null ? MapActivity.instance.getMapFragment() : null;
            if (fragment != null) {
                new MapButtonClickListener(fragment, 1).onClick(v);
            }
        };
        NearestPoiAdapter adapter = new NearestPoiAdapter((byte) 0);
        adapter.items = currentNearestResults;
        adapter.clickListener = poiClickListener;
        nearestPoiAdapter = adapter;
        nearestPoiRecyclerView.setAdapter(nearestPoiAdapter);
        nearestPoiRecyclerView.setClickable(true);

        progressLayout = root.findViewById(R.id.progress);
        progressIcon = progressLayout.findViewById(R.id.poiIconProgress);

        noResultLayout = root.findViewById(R.id.no_result);
        noResultIcon = noResultLayout.findViewById(R.id.poiIconNoResult);

        poisRecyclerView = root.findViewById(R.id.poisRecyclerView);
        poisRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        VehicleListAdapter2 listAdapter = new VehicleListAdapter2((byte) 1);
        listAdapter.data = poisList;
        poisAdapter = listAdapter;
        poisRecyclerView.setAdapter(poisAdapter);

        poisHeader = root.findViewById(R.id.poisRecyclerViewHeader);

    }

    private String getDefaultPathToIcon() {
        String icon = "/images/poi.mca/petrol-station-olp.png";

        // Builds an absolute path by appending a fixed relative image path to the app data store's
        // root directory.
        return NavigatorApplication.instance.getAppDataStore().rootDir.getAbsolutePath() + icon;
    }

    public static void postState(NearestPOIAlongRouteView nearestPOIAlongRouteView, PoiSearchState state) {
        // Static entry point that forwards to the private setStateForViews.
        nearestPOIAlongRouteView.setStateForViews(state);
    }

    private void setStateForViews(PoiSearchState state) {
        mainHandler.post(() -> {
            // Loading shows the progress icon; active results show the list.
            boolean loading = state == PoiSearchState.LOADING;
            progressLayout.setVisibility(loading ? VISIBLE : GONE);
            // Every state hides the no-result panel; any state other than LOADING shows the result
            // list.
            noResultLayout.setVisibility(GONE);
            nearestPoiRecyclerView.setVisibility(loading ? GONE : VISIBLE);
        });
    }

    /**
     * Runs the search along the route for the chosen POI type while guidance is on. The search is made for
     * the type on first use and kept in NearestPOIAlongRoute.instance; it reports to a PoiListUpdater.
     */
    public final void searchAlongRoute() {
        // Does nothing while isEnabled is false (POI feature off, or no navigation and no
        // simulation) or while no category or subcategory is stored.
        if (!isEnabled() || category == null || subcategory == null) return;
        NearestPOIAlongRoute route = NearestPOIAlongRoute.instance;
        // The shared search is rebuilt when its key differs from "category/subcategory"; for
        // example, category "A" with subcategory "B" must match the key "A/B".
        if (route == null || !NearestPOIAlongRoute.routeKey.equals(category + "/" + subcategory)) {
            if (route != null) {
                // the search for the former type leaves the routing events
                route.mainHandler.post(new NearestPoiRouteRunnable(route, 0));
                route.executor.shutdown();
            }
            // The new search gets a reference back to this method as well as the stored selection.
            route = new NearestPOIAlongRoute(category, subcategory, subcategoryName, this::searchAlongRoute);
            route.taskCallback = new PoiListUpdater(this, route);
            NearestPOIAlongRoute.instance = route;
        }
        // Synchronizes on the same monitor that onDetachedFromWindow uses to clear taskCallback,
        // so the null check and the new callback cannot interleave with that clearing.
        synchronized (route) {
            // a detached view left the search without callback and routing events
            if (route.taskCallback == null) {
                route.taskCallback = new PoiListUpdater(this, route);
                route.mainHandler.post(new NearestPoiRouteRunnable(route, 1));
            }
        }
        // Runs in both cases: for a search just created and for one reused with its existing
        // callback.
        route.searchAlongRoute();
    }

    public ArrayList<RealtimeNearestResult> getCurrentNearestResults() {
        return currentNearestResults;
    }

    public String getIconPath() {
        return iconPath;
    }

    public ArrayList<RealtimeNearestResult> getWaypoints() {
        return waypoints;
    }

    @Override
    public final boolean isEnabled() {
        //require guidance
        return poiEnabled && (NavigationStatus.isNavigating(false) || SimulateRoute.getInstance().isRunning());
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        NearestPOIAlongRoute routeLimits = NearestPOIAlongRoute.instance;

        // Posts the detach of the search from the routing events to its handler. Under its monitor,
        // it then clears the task callback, so code that synchronizes on it sees it as null.
        if (routeLimits != null) {
            // The detach is only queued on the search's handler and runs later, while the callback
            // below is cleared at once.
            routeLimits.mainHandler.post(new NearestPoiRouteRunnable(routeLimits, 0));
            synchronized (routeLimits) {
                routeLimits.taskCallback = null;
            }
        }
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;

            // Bundle.getDouble and getInt return 0 for a missing key. A state saved while these
            // fields were null is therefore checked for the key and restores as null.
            distanceDepartureDestination = bundle.containsKey("DISTANCE_DEPARTURE_DESTINATION")
                    ? bundle.getDouble("DISTANCE_DEPARTURE_DESTINATION") : null;

            currentIndex = bundle.containsKey("CURRENT_INDEX") ? bundle.getInt("CURRENT_INDEX") : null;

            // restore super state
            state = bundle.getParcelable("superState");
        }

        // A state that is not a Bundle goes to super unchanged.
        super.onRestoreInstanceState(state);
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        final Bundle bundle = new Bundle();

        // The parent's state is nested under "superState" so that onRestoreInstanceState can
        // unwrap it before calling super.
        bundle.putParcelable("superState", super.onSaveInstanceState());

        // The key is written only for a non-null value, which is what lets the restore side turn a
        // missing key back into null.
        if (distanceDepartureDestination != null) {
            bundle.putDouble("DISTANCE_DEPARTURE_DESTINATION", distanceDepartureDestination);
        }

        if (currentIndex != null) {
            bundle.putInt("CURRENT_INDEX", currentIndex);
        }

        return bundle;
    }

    public final void setPoiSelection(String category, String subcategory, String iconPath, String subcategoryName) {
        // Each apply queues an asynchronous write of its own edit; the fields below are updated
        // without waiting for them.
        preferences.edit().putString(getContext().getString(R.string.cfg_nearest_poi_category), category).apply();
        preferences.edit().putString(getContext().getString(R.string.cfg_nearest_poi_subcategory), subcategory).apply();
        preferences.edit().putString(getContext().getString(R.string.cfg_nearest_poi_icon), iconPath).apply();
        preferences.edit().putString(getContext().getString(R.string.cfg_nearest_poi_subcategory_name), subcategoryName).apply();

        // The fields change and the LOADING state is posted under this view's monitor; the search
        // itself starts after the monitor is released.
        synchronized (this) {
            this.category = category;
            this.subcategory = subcategory;
            this.iconPath = iconPath;
            iconDrawable = Map.getInstance().poiInfos.findIcon(iconPath);
            this.subcategoryName = subcategoryName;
            pendingLoad = true;
            setStateForViews(PoiSearchState.LOADING);
        }
        searchAlongRoute();
    }

    /**
     * Resets this view's route results and distances, and drops the search's results and sets its
     * revision to 0 if it has any; routeLimits must not be null.
     */
    public final void clearResults(NearestPOIAlongRoute routeLimits) {
        distanceDepartureDestination = null;
        currentIndex = null;
        currentNearestResults = null;
        poisList.clear();
        waypoints.clear();
        routeDistance = 0d;
        routeChanged = false;

        if (routeLimits.results != null) {
            routeLimits.results = null;
            routeLimits.revision = 0;
        }
    }
}
