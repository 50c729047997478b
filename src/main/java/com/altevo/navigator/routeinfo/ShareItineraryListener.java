/*
 * Once the action checks pass, clears the list and recalculates the route on the calling thread.
 * On success it stores the route count as routeIndex and flags the fragment so its UPDATE reload
 * opens the share chooser; on failure it resets navigation and shows an error dialog.
 */
package com.altevo.navigator.routeinfo;

import com.altevo.navigator.R;
import com.altevo.navigator.navigation.NavigationStatus;
import com.altevo.navigator.utils.ActionCheckerBase;
import com.altevo.navigator.utils.CommonDlgs;

class ShareItineraryListener implements ActionCheckerBase.OnResultListener
{
    public final ItineraryFragment fragment;

    public ShareItineraryListener( ItineraryFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onResult()
    {
        fragment.adapter.getItineraries().clear();
        fragment.adapter.notifyDataSetChanged();

        // recalculate the route
        fragment.app.routingEngine.resetItinerary();
        // findRoute blocks the calling thread until it returns the number of routes found.
        int count = fragment.app.routingEngine.findRoute( NavigationStatus.Status.Source.ENone, true, true );
        if ( count > 0 )
        {
            NavigationStatus.routeIndex = count;
            fragment.shareRequested = true;
            // reload the itinerary, it is shared once loaded
            fragment.handleRequest(ItineraryFragment.MessageType.UPDATE);
        }
        else
        {
            NavigationStatus.reset();

            CommonDlgs.buildErrorDialog( fragment.getActivity(), R.string.error_find_route ).show();
        }

    }
}
