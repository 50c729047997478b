/*
 * Shows the current route's itinerary as a list of manoeuvres read from the routing engine, with a
 * summary line above it, and lets the user calculate a route or show a manoeuvre on the map.
 * Engine queries run on worker threads or the calling thread, while every change to the adapter's
 * vector is posted to the UI thread through runOnUiThread or updateHandler. handleRequest handles
 * three kinds of refresh: ROUTE aligns the shown list with the engine during navigation, UPDATE
 * reloads it fully, and END appends about ten more items when the list nears its end. The
 * scrolling flag defers UPDATE reloads while the list scrolls or a context menu is open, and
 * setScrolling(false) then runs the deferred reload. Engine listeners are registered in onResume
 * and removed in onPause.
 */
package com.altevo.navigator.routeinfo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.RoutingPoint;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.navigation.NavigationStatus;
import com.altevo.navigator.utils.ActionChecker;
import com.altevo.navigator.utils.ActionCheckerBase;
import com.altevo.navigator.utils.CommonDlgs;
import com.altevo.navigator.utils.ContextMenu;

import java.util.Arrays;
import java.util.Vector;

public class ItineraryFragment extends Fragment implements AbsListView.OnScrollListener, RtgNav.GPSUpdateListener,
        RtgNav.NavigationListener, AdapterView.OnItemClickListener
{
    public ListView listView;
    public ItineraryAdapter adapter = null;
    public NavigatorApplication app = null;

    /**
     * Time in milliseconds of the last ROUTE refresh caused by a position update; 0 means none
     * yet, so the first update while navigating always refreshes.
     */
    public long lastLoadTime = 0;
    /**
     * True while the list scrolls or an item's context menu is open; it is read inside
     * synchronized(this) and written by the synchronized setScrolling.
     */
    public boolean scrolling = false;
    /**
     * Set once a prefetch adds no items, so later END requests do nothing until loadItineraries
     * clears it.
     */
    public boolean endReached = false;
    /**
     * When true, the next loadItineraries prefetches the whole itinerary and opens a share chooser
     * with its text, then clears the flag.
     */
    public boolean shareRequested = false;
    /**
     * True when an UPDATE was deferred by scrolling; it starts true, so until an UPDATE has run,
     * the first setScrolling(false) also reloads.
     */
    public boolean refreshPending = true;
    public TextView summaryText;
    public Button calculateButton = null;
    public ProgressBar progressBar = null;
    public TextView messageText = null;
    public RouteInfoActivity routeInfoActivity = null;

    /**
     * Receives the calculation thread's result: what 2 with the route count in arg1 on success,
     * what 0 on failure; it is created in onResume.
     */
    public Handler updateHandler = null;

    public interface OnFloatingActionButtonVisibilityListener
    {
    }

    /**
     * Inflates the layout, wires the calculate button and attaches the adapter and the item-click
     * and scroll listeners to the list.
     */
    @Override
    public View onCreateView (final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        app = (NavigatorApplication) getActivity().getApplication();

        final View parent = inflater.inflate( R.layout.fragment_itinerary, container, false);

        listView = (ListView) parent.findViewById( android.R.id.list );

        // The summary stays hidden until updateSummary first runs.
        summaryText = (TextView)parent.findViewById(R.id.experiment);
        summaryText.setVisibility(View.INVISIBLE);

        ViewStub emptyView = parent.findViewById(android.R.id.empty);
        // The ListView shows this stub whenever the adapter is empty.
        listView.setEmptyView(emptyView);

        progressBar = (ProgressBar) parent.findViewById( R.id.progress );
        messageText = (TextView) parent.findViewById( R.id.text );
        calculateButton = (Button) parent.findViewById( R.id.calculate_button );
        calculateButton.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The checker runs its checks first, and the route is computed only once onResult
                // is called.
                new ActionChecker( getActivity(), ActionCheckerBase.CheckType.CALCULATE, new ActionCheckerBase.OnResultListener()
                {
                    @Override
                    public void onResult()
                    {
                        // generate the route in background
                        final RtgNav tmpRouting = app.routingEngine;

                        if ( tmpRouting == null )
                            return;

                        // The shown list is cleared and the engine itinerary reset before
                        // calculating, so items of the old route are neither shown nor merged into
                        // the new one.
                        adapter.getItineraries().clear();
                        adapter.notifyDataSetChanged();

                        tmpRouting.resetItinerary();

                        calculateButton.setVisibility(View.GONE);

                        messageText.setText( R.string.progress_calculating_route );

                        progressBar.setVisibility( View.VISIBLE );

                        // the calculation is carried out in a thread (this method is invoked from main UI thread)
                        // the thread notifies the handler on completion
                        final Thread calculationThread = new Thread( () ->
                        {
                            // findRoute blocks, so it runs off the UI thread; its result picks the
                            // message, e.g. 2 routes sends what 2 with arg1 2, which the handler
                            // stores as routeIndex before reloading, while 0 sends what 0, the
                            // error path.
                            final int routes = tmpRouting.findRoute( NavigationStatus.Status.Source.ENone, true, true );

                            if ( routes > 0 )
                                updateHandler.sendMessage( updateHandler.obtainMessage( 2, routes, 0 ) );
                            else
                                updateHandler.sendEmptyMessage( 0 );
                        }, "MF ItineraryFragment::calculateRoute" );
                        calculationThread.start();
                    }
                }).startChecks();
            }
        });

        // create the adapter
        adapter = new ItineraryAdapter( getActivity() );
        listView.setAdapter(adapter);

        // the fragment handles item clicks
        listView.setOnItemClickListener( this );

        // the fragment handles scrolling
        listView.setOnScrollListener( this );

        return parent;
    }

    @Override
    public void onActivityCreated( final Bundle bundle )
    {
        super.onActivityCreated( bundle );

        // do not destroy this Fragment on screen rotations
        setRetainInstance (true);
        // Needed so that onPrepareOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
    }

    /**
     * On resume register the listeners and reload the itinerary
     */
    @Override
    public void onResume()
    {
        super.onResume();

        // listen for GPS position updates
        app.routingEngine.addGPSUpdateListener( this );

        // listen for navigation events
        app.routingEngine.addNavigationListener( this );

        // reload the itinerary in background
        new Thread( new Runnable()
        {
            public void run()
            {
                // The reload queries the engine, so it runs on a worker thread; loadItineraries
                // posts its list change to the UI thread.
                handleRequest( MessageType.UPDATE );
            }
        }, "MF ItineraryFragment::onResume" ).start();

        RouteInfoActivity routeInfoActivity = this.routeInfoActivity;

        // The navigate button is shown only while the stored route index is above 0.
        if (NavigationStatus.routeIndex > 0)
            routeInfoActivity.navigateButton.show();
        else routeInfoActivity.navigateButton.hide();

        // Created here on the UI thread, this Handler is bound to the main looper, so its messages
        // from the calculation thread may touch views.
        updateHandler = new Handler()
        {
            @Override
            public void handleMessage( Message msg )
            {
                super.handleMessage(msg);

                // Both outcomes end the calculation, so the spinner is hidden first.
                progressBar.setVisibility(View.GONE);

                switch (msg.what)
                {
                    case 0:
                        // On failure the navigation state is reset and the calculate button
                        // restored so the user can try again.
                        NavigationStatus.reset();
                        CommonDlgs.buildErrorDialog( getActivity(), R.string.error_find_route ).show();
                        calculateButton.setVisibility(View.VISIBLE);
                        messageText.setText( R.string.itinerary_empty_hint );
                        break;

                    case 2:
                        // arg1 carries the route count from findRoute; storing it as routeIndex
                        // lets the reload that follows show the navigate button.
                        NavigationStatus.routeIndex = msg.arg1;
                        handleRequest( MessageType.UPDATE );
                        break;
                }
            }
       };
    }

    /**
     * On pause remove the listeners.
     */
    @Override
    public void onPause()
    {
        super.onPause();

        app.routingEngine.removeGPSUpdateListener( this );

        app.routingEngine.removeNavigationListener( this );
    }

    /**
     * Invoked, when an options menu is about to be shown
     */
    @Override
    public void onPrepareOptionsMenu (final Menu menu)
    {
        // hide the route activity menu group
        menu.setGroupVisible( R.id.group_route_activity, false );

        super.onPrepareOptionsMenu( menu );
    }

    /**
     * Requests handled by {@link #handleRequest(MessageType)}
     */
    public enum MessageType
    {
        /** Refresh the shown items from the current itinerary. */
        ROUTE,
        /** Reload the whole itinerary. */
        UPDATE,
        /** The listview is scrolled at end */
        END
    }

    /**
     * Handles the given request. Changes of the list are posted to the UI thread.
     */
    public void handleRequest( final MessageType message )
    {
        // ROUTE runs only while not scrolling; it rereads the whole current itinerary and aligns
        // the shown list with it, dropping items at the top that the engine no longer lists.
        if ( message == MessageType.ROUTE )
        {
            final boolean isScrolling;
            synchronized ( this )
            {
                isScrolling = scrolling;
            }

            if ( !isScrolling )
            {
                synchronized ( this )
                {
                }

                // With an empty itinerary there is nothing to align and the shown list is left
                // unchanged.
                final int itinerarySize = app.routingEngine.itineraryCurrentSize();

                if ( itinerarySize == 0 )
                {
                    synchronized ( this )
                    {
                    }

                    return;
                }

                final int maxNumberOfItems = itinerarySize;

                getActivity().runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            // Read on the UI thread inside the try, so a failing engine call or
                            // index only prints a stack trace.
                            final ItineraryData[] moreItems = app.routingEngine.itineraryItems( 0, maxNumberOfItems );
                            final int indexOfFirstNewItem = adapter.getCount();
                            int oldItem = 0;

                            // Searches the shown list for the engine's first item. Example: shown
                            // A, B, C, D and engine C, D, E gives oldItem 2, so A and B are
                            // removed below. With no match, oldItem stops at the last index, count
                            // minus 1, and all but the last shown item are removed; an empty list
                            // skips the search.
                            while ( indexOfFirstNewItem > 0 && !moreItems[ 0 ].equals( adapter.getItem( oldItem ) ) )
                            {
                                if ( oldItem < indexOfFirstNewItem - 1 )
                                {
                                    oldItem++;
                                }
                                else
                                    // We haven't found correct place in list
                                    break;
                            }

                            for ( int item = 0; item < oldItem; item++ )
                            {
                                adapter.getItineraries().removeElementAt( 0 );
                            }

                            // The list is then trimmed or extended to the engine's size;
                            // continuing the example, C, D remain and E is appended from
                            // moreItems[2].
                            if ( adapter.getItineraries().size() > maxNumberOfItems )
                                adapter.getItineraries().setSize( maxNumberOfItems );

                            if ( adapter.getItineraries().size() < maxNumberOfItems )
                                // append the items missing at the end
                                for ( int item = adapter.getItineraries().size(); item < maxNumberOfItems; item++ )
                                    adapter.getItineraries().add( moreItems[ item ] );

                            // Each row takes the engine's current manoeuvre at the same index,
                            // while its other fields stay as they were.
                            for ( int item = 0; item < adapter.getCount(); item++ )
                                adapter.getItineraries().get( item ).manoeuvre = moreItems[ item ].manoeuvre;

                            // refresh existing rows
                            adapter.notifyDataSetChanged();

                            // update top summary line
                            updateSummary();
                        }
                        catch ( final Exception exception )
                        {
                            exception.printStackTrace();
                        }
                        finally
                        {
                            synchronized ( ItineraryFragment.this )
                            {
                            }
                        }
                    }
                });
            }
        }

        if ( message == MessageType.UPDATE )
        {
            final boolean isScrolling;
            synchronized ( this )
            {
                isScrolling = scrolling;
            }

            if ( isScrolling )
            {
                // leave this "update" pending until scrolling ends
                refreshPending = true;
                return;
            }

            // do full reload of the list
            refreshPending = false;
            // loadItineraries queries the engine on the calling thread and posts the new list to
            // the UI thread.
            loadItineraries();
        }

        if ( message == MessageType.END )
        {
            // END runs from onScroll on the UI thread; once endReached is set, repeated scroll
            // events cost nothing.
            if ( !endReached )
            {
                synchronized ( this )
                {
                }

                final RtgNav routing = app.routingEngine;

                if ( routing != null )
                {
                    // Asks the engine to prefetch 10 more items than it holds, e.g. 15 held leads
                    // to a prefetch up to 25; if the size does not grow, the end is marked.
                    final int standardNumberOfItemsToShow = 10;
                    final int currentItineraryCount = routing.itineraryCurrentSize();
                    final int maxItineraryCount = currentItineraryCount + standardNumberOfItemsToShow;
                    routing.itineraryPrefetchItems( maxItineraryCount );
                    final int newItineraryCount = routing.itineraryCurrentSize();

                    if ( newItineraryCount <= currentItineraryCount )
                    {
                        synchronized ( this )
                        {
                        }
                        endReached = true;
                        return;
                    }

                    // Only the new range is read and appended, e.g. from index 15 up to 25 when
                    // the size grew from 15 to 25.
                    final ItineraryData[] moreItems = routing.itineraryItems( currentItineraryCount, newItineraryCount );

                    getActivity().runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // append the new items to the end of the list
                            adapter.getItineraries().addAll( Arrays.asList( moreItems ).subList( 0, moreItems.length ) );
                            adapter.notifyDataSetChanged();

                            // update top summary line
                            updateSummary();

                            synchronized ( ItineraryFragment.this )
                            {
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Must run on the UI thread as it sets view text. An empty list shows the no-route text;
     * otherwise the distance text, with each "&un" replaced by a space, is followed by ", " and
     * the time text unless that is "--".
     */
    public void updateSummary()
    {
        summaryText.setVisibility( View.VISIBLE );

        if ( adapter.getCount() != 0 )
        {
            final RtgNav.NavigationInfoFormat format = RtgNav.NavigationInfoFormat.CURRENT_UNITS_STRING;
            final String remainingDist = RtgNav.navigationInfoText( 0, format.form ).replace("&un", " ");
            final String eta = RtgNav.navigationInfoText(  5, format.form );

            final String etaSuffix;
            if ( !eta.equals("--") )
                etaSuffix = ", " + eta;
            else etaSuffix = "";

            summaryText.setText( remainingDist + etaSuffix );
        }
        else summaryText.setText( R.string.route_info_no_route_calculated );
    }

    /**
     * Listener for the scroll event. It loads more items, if the user scrolled near the end of the list.
     */
    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount)
    {
        // Requests more items when the last visible position comes within 3 of the adapter's
        // count; e.g. first 8 with 5 visible and 15 items gives 13 + 3 >= 15, so END runs.
        final int lastVisibleItem = firstVisibleItem + visibleItemCount;

        final int countOfVisibleItemsToDetectEnd = 3;

        if ( lastVisibleItem + countOfVisibleItemsToDetectEnd >= adapter.getCount() )
        {
            handleRequest( MessageType.END );
        }
    }

    /**
     * Tracks whether the list is being scrolled.
     */
    @Override
    public void onScrollStateChanged( final AbsListView view, final int scrollState )
    {
        // while the state is not {@code SCROLL_STATE_IDLE} the list is scrolling
        setScrolling( scrollState != SCROLL_STATE_IDLE );
    }

    /**
     * This is the itemClickListener which will show a context menu for the selected item.
     */
    @Override
    public void onItemClick(final AdapterView< ? > parent, final View view, final int pos, final long id)
    {
        // pause list updates till showing the context menu is over
        setScrolling( true );

        // The clicked item is captured for the menu action below.
        final ItineraryData item = (ItineraryData) adapter.getItem( pos );

        final String[] names = new String[]
        {
                getString( R.string.itinerary_show_manoeuvre )
        };

        final String title = item.roadName;

        final DialogInterface.OnClickListener doAction = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(final DialogInterface dialog, final int which)
            {
                // The menu has a single entry, so which 0 is the show-manoeuvre action.
                if ( which == 0 )
                {
                    // The item's node, edge and segment ids identify the manoeuvre in the
                    // "show_manoeuvre" request.
                    new MapActivity.ResultCreator(getActivity(), "show_manoeuvre", -1, -1, -1, 0.0, item.roadName,
                            new int[] { item.nodeId, item.edgeId, item.segmentId }, false);
                }
            }
        };

        ContextMenu.showContextMenu(getActivity(), title, names, doAction, new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(final DialogInterface dialog)
                {
                    // Dismissing the menu ends the pause started above, and any reload deferred
                    // meanwhile runs now.
                    setScrolling( false );
                }
            }, R.drawable.ic_highlight_white_24dp).show();
    }

    /**
     * Invoked, when the GPS is valid or invalid
     */
    @Override
    public void onGpsInvalidated(final boolean invalidated)
    {
        // at present do nothing
    }

    /**
     * Invoked, when the current position to follow changes
     */
    @Override
    public void onPositionUpdate( final int lat, final int lon, final long projection )
    {
        // Refreshes only while navigating and not scrolling, and at most once per 5000 ms; e.g.
        // with the last refresh at 0 s, updates at 3 s and 6 s refresh only at 6 s.
        if ( NavigationStatus.isNavigating( false ) )
        {
            // while navigating, refresh the list at most every 5 seconds
            final boolean isScrolling;
            synchronized ( this )
            {
                isScrolling = scrolling;
            }

            if ( !isScrolling )
            {
                final long now = System.currentTimeMillis();

                if ( lastLoadTime == 0 || now - lastLoadTime > 5 * 1000 )
                {
                    lastLoadTime = now;

                    // force refresh of our listview
                    handleRequest( MessageType.ROUTE );
                }
            }
        }
    }

    @Override
    public void onAlternativeSelected(final int newAlternative)
    {
    }

    @Override
    public void onRoutePointReached2()
    {
    }

    /**
     * We don't care
     */
    @Override
    public void onNavigationStateChanged( boolean state, NavigationStatus.Status startstatus )
    {
    }

    @Override
    public void onDestinationReached()
    {
        // nothing to do
    }

    @Override
    public void onRouteLost()
    {
        // nothing to do
    }

    /**
     * This method is invoked, when the route can not be found.
     */
    @Override
    public void onRouteNotFound()
    {
        // View changes are posted to the UI thread; with the adapter cleared, updateSummary shows
        // the no-route text.
        getActivity().runOnUiThread( new Runnable()
        {
            @Override
            public void run()
            {
                adapter.getItineraries().clear();
                adapter.notifyDataSetChanged();
                updateSummary();

                RouteInfoActivity routeInfoActivity = ItineraryFragment.this.routeInfoActivity;

                if (NavigationStatus.routeIndex > 0)
                    routeInfoActivity.navigateButton.show();
                else routeInfoActivity.navigateButton.hide();
            }
        });
    }

    /**
     * Sets the {@code scrolling} state. A pending reload is done once the scrolling stops.
     *
     * @param scrolling
     *            The scrolling information.
     */
    public synchronized void setScrolling(final boolean scrolling)
    {
        // The method holds the fragment's lock, so the flag and the pending check change together;
        // clearing the flag runs a deferred reload on the calling thread.
        this.scrolling = scrolling;
        if ( refreshPending && !scrolling )
        {
            loadItineraries();
            refreshPending = false;
        }
    }

    /**
     * Replaces the whole list from the engine; when the engine holds no items, the shown list
     * stays as it was.
     */
    public void loadItineraries()
    {
        // A fresh list may page again, so the END guard is cleared.
        endReached = false;

        synchronized ( this )
        {
        }

        final int currentItineraryCount = app.routingEngine.itineraryCurrentSize();
        if ( !shareRequested )
        {
            // Normally at least 15 items are loaded, e.g. 4 held leads to a prefetch of 15 while
            // 20 held are shown as they are; sharing prefetches everything.
            if ( currentItineraryCount < 15 )
                app.routingEngine.itineraryPrefetchItems( 15 );
        }
        else
            app.routingEngine.itineraryPrefetchItems( Integer.MAX_VALUE );

        final int newIteraryCount = app.routingEngine.itineraryCurrentSize();

        if ( newIteraryCount > 0 )
        {
            final ItineraryData[] datas = app.routingEngine.itineraryItems( 0, newIteraryCount );
            final FragmentActivity me = getActivity();
            // A detached fragment has no activity, so the UI update is skipped.
            if ( me != null )
            {
                getActivity().runOnUiThread( new Runnable() {
                    @Override
                    public void run() {
                        // Unlike ROUTE, this discards the shown list instead of aligning it.
                        adapter.itineraries.clear();
                        adapter.itineraries.addAll( Arrays.asList( datas ).subList( 0, datas.length ) );
                        adapter.notifyDataSetChanged();
                        updateSummary();

                        RouteInfoActivity routeInfoActivity = ItineraryFragment.this.routeInfoActivity;

                        if (NavigationStatus.routeIndex > 0)
                            routeInfoActivity.navigateButton.show();
                        else routeInfoActivity.navigateButton.hide();

                        synchronized (ItineraryFragment.this)
                        {
                        }

                        // The share text lists each routing point labelled by its type, 0 start, 1
                        // stop, 2 pass-through and no label for others, then a separator, then
                        // each row's manoeuvre and distance.
                        if (shareRequested)
                        {
                            String shareText = "";
                            for (RoutingPoint point : app.routingEngine.activeRoutingSet())
                            {
                                final Context context = getContext();
                                final int type = point.type;
                                shareText += (type == 0 ? context.getString(R.string.route_info_start_location)
                                        : type == 1 ? context.getString(R.string.route_info_stop_location)
                                        : type == 2 ? context.getString(R.string.route_info_passthrough_location) : "")
                                        + " - " + point.name + "\n";
                            }
                            shareText += "---\n\n";

                            Vector<ItineraryData> it = adapter.getItineraries();
                            for (int i = 0; i < adapter.getCount(); i++)
                            {
                                shareText += it.get(i).describeManoeuvre(me, false) + "\n" + it.get(i).describeDistance(me, i) + "\n\n";
                            }

                            final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("text/plain");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);

                            startActivity(Intent.createChooser(shareIntent, app.getApplicationContext().getString(R.string.sharing_via)));
                        }

                        // Cleared whether or not sharing ran, so the next reload goes back to the
                        // usual 15-item prefetch.
                        shareRequested = false;
                    }
                });
            }
        }
        else
        {
            synchronized ( this )
            {
            }
        }
    }
}
