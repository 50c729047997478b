package com.altevo.navigator.routeinfo;

import android.app.Activity;
import com.altevo.navigator.navigation.SimulateRoute;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.utils.DnDListView;

import unnamed.DialogClickListener;
import unnamed.TaggedDelegate;
import com.altevo.navigator.navigation.NavigationStatus;
import unnamed.DialogHelper;
import unnamed.ModeEnum;
import unnamed.Callback2;
import unnamed.RoutePointItem;
import unnamed.ActionRunnable2;
import unnamed.RoutePointsAdapter;
import unnamed.EmptyTextInflateListener;
import unnamed.MultiActionHandler;

/**
 * Fragment for 'Route points' tab.
 */
public class RtgPointsFragment extends Fragment implements AdapterView.OnItemClickListener, Callback2
{
    // GUI
    /**
     * List adapter
     */
    public RoutePointsAdapter adapter = null;
    /**
     * Pointer to the GUI list
     */
    public ListView listView = null;
    /**
     * Parent activity
     */
    public RouteInfoActivity routeInfoActivity = null;

    public final MultiActionHandler dropListener = new MultiActionHandler(this, (byte) 15);

    public final ModeEnum removeListener = new ModeEnum((byte) 29);

    public final TaggedDelegate dragListener = new TaggedDelegate(this, (byte) 11);

    public final void refreshRouteUi()
    {
        RtgNav navigator = RtgNav.getInstance();
        // handle navigation and pending mode when there is no destination
        if (!navigator.hasDestination())
        {
            SimulateRoute cfg = SimulateRoute.getInstance();
            if (NavigationStatus.isNavigating(true))
            {
                // stop navigating
                navigator.stopNavigate();
            }
            if (cfg.isRunning())
            {
                cfg.stopAndWait(getActivity());
            }
        }
        // refresh the route points list
        adapter.setRoutePoints(navigator.activeRoutingSet(), false);
        boolean hasValidRoute = navigator.hasDeparture() && navigator.hasDestination();
        if (hasValidRoute)
            routeInfoActivity.showOnMapButton.show();
        else
            routeInfoActivity.showOnMapButton.hide();
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // retain an instance so that it does not have to be reloaded on orientation change
        setRetainInstance(true);
        // enable menu inside fragment
        setHasOptionsMenu(true);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (resultCode == Activity.RESULT_OK)
        {
            // the result is handled here for route point actions
            boolean called = false;
            Bundle resultExtras = data.getExtras();
            if (resultExtras != null)
            {
                if (resultExtras.containsKey(getString(R.string.extra_action)))
                {
                    String action = resultExtras.getString(getString(R.string.extra_action));
                    switch (action)
                    {
                        case "set_as_departure":
                            // do not pass up, handle here
                            called = true;
                            // rebuild the list of all points
                            refreshRouteUi();
                            break;
                        case "set_as_destination":
                            called = true;
                            // rebuild the list of all points
                            refreshRouteUi();
                            break;
                        case "set_as_waypoint":
                            called = true;
                            // rebuild the list of all points
                            refreshRouteUi();
                            break;
                        default:
                            break;
                    }
                }
            }
            // otherwise pass the data to the parent activity's caller
            if (!called)
            {
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        }
        else
            super.onActivityResult(requestCode, resultCode, data);
    }

    // add context menu to a fragment
    @Override
    public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, view, menuInfo);

        // inflate our custom menu layout
        Fragment fragment = this;
        Activity parent = fragment.getActivity();
        MenuInflater inflater = parent.getMenuInflater();
        inflater.inflate(R.menu.rtginfo_menu, menu);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_rtgpoints, container, false);

        // create list items
        listView = view.findViewById(android.R.id.list);
        adapter = new RoutePointsAdapter(getActivity(), 1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // remove list divider
        listView.setDivider(null);
        listView.setDividerHeight(0);

        if (listView instanceof DnDListView) {
            ((DnDListView) listView).setDropListener(dropListener);
            ((DnDListView) listView).setRemoveListener(removeListener);
            ((DnDListView) listView).setDragListener(dragListener);
        }

        // set empty view to be shown when the adapter is empty
        ViewStub stub = view.findViewById(R.id.empty);
        stub.setOnInflateListener(new EmptyTextInflateListener(this));
        listView.setEmptyView(stub);

        refreshRouteUi();

        return view;
    }

    @Override
    public final void onItemClick(AdapterView l, View v, int position, long id)
    {
        String[] actions = getResources().getStringArray(R.array.rtginfo_actions_ids);
        String[] actionNames = getResources().getStringArray(R.array.rtginfo_actions_names);
        // get the clicked point
        RoutePointItem routePoint = (RoutePointItem) adapter.items.get(position);
        // create a dialog to choose action
        String what = getResources().getString(R.string.select_action);
        DialogHelper.createListDialog(getActivity(), what, actionNames, new DialogClickListener(this, actions, routePoint, (byte) 4), null, R.drawable.ic_alert_question).show();
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        NavigatorApplication.instance.routingEngine.removeNavigationListener(this);
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu)
    {
        // hide Itinerary tab options
        menu.setGroupVisible(R.id.group_itinerary, false);

        RtgNav navigator = RtgNav.getInstance();
        SimulateRoute cfg = SimulateRoute.getInstance();

        boolean isPending = cfg.isRunning();
        // enable selection options if any points are set
        boolean anyPoints = navigator.getWaypointsNumber() > 0;
        menu.findItem(R.id.action_select_all).setVisible(anyPoints);
        menu.findItem(R.id.action_deselect_all).setVisible(anyPoints);
        // enable optimise waypoints order option if there is a destination and at least 2 waypoints
        menu.findItem(R.id.action_optimise).setVisible(navigator.hasDestination() && (navigator.getWaypointsNumber() > 1));
        // enable Save as option
        menu.findItem(R.id.action_save_as).setVisible(navigator.hasDeparture() || navigator.hasDestination() || navigator.hasWaypoint());
        // enable Delete ... options
        menu.findItem(R.id.action_delete_all).setVisible(!NavigationStatus.isNavigating(true) && (navigator.hasDeparture() || navigator.hasDestination() || navigator.hasWaypoint()));
        menu.findItem(R.id.action_delete_all_waypoints).setVisible(!NavigationStatus.isNavigating(true) && (navigator.hasWaypoint()));
        // enable Simulate option if not running in pending mode
        menu.findItem(R.id.action_simulate).setVisible(!isPending);
        // enable Reverse route option if not running in pending mode
        menu.findItem(R.id.action_reverse_route).setVisible(!isPending && (navigator.hasDeparture() || navigator.hasDestination() || navigator.getWaypointsNumber() > 1));

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        NavigatorApplication.instance.routingEngine.addNavigationListener(this);
    }

    @Override
    public final void onBegin()
    {

    }

    @Override
    public final void onProgress(int percentage, boolean isAlternative)
    {

    }

    @Override
    public final void onFinish()
    {

    }

    @Override
    public final void onLoad()
    {
        getActivity().runOnUiThread(new ActionRunnable2(this, (byte) 18));
    }

    @Override
    public final void onError(int errorCode)
    {

    }

    @Override
    public final void onCancel()
    {

    }
}
