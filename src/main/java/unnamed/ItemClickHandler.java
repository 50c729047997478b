/*
 * Handles list item clicks for two screens, selected by kind: kind 0 opens the map for a tapped
 * notification and closes the notifications screen, and any other kind turns a tap in the
 * search-centre POI list into a search request. The first two rows of that list start
 * SearchActivity in POI or imports mode. The remaining rows are categories whose position source
 * decides which coordinates are sent to NearestActivity. Results come back to the fragment's
 * activity under request codes 3 and 4.
 */
package unnamed;

import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.altevo.navigator.R;
import com.altevo.navigator.RoutingPoint;
import com.altevo.navigator.gps.GPS2;
import com.altevo.navigator.notifications.NavigatorNotification;
import com.altevo.navigator.notifications.NotificationsActivity;
import com.altevo.navigator.notifications.UpdateNotification;
import com.altevo.navigator.search.NearestActivity;
import com.altevo.navigator.search.Search;
import com.altevo.navigator.search.SearchActivity;
import com.altevo.navigator.search.SearchCommon;
import com.altevo.navigator.search.SearchCenterPoiActionFragment;
import com.altevo.navigator.utils.CommonDlgs;

public final class ItemClickHandler implements AdapterView.OnItemClickListener {
    public final int kind;
    public final Object owner;
    /**
     * This is the ListView for kind 0 and the MultiModeAdapter for the POI list otherwise.
     */
    public final Object extra;

    public ItemClickHandler(int kind, Object owner, Object extra) {
        this.kind = kind;
        this.owner = owner;
        this.extra = extra;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // lat is declared outside the branches so that every path reaching the intent has assigned
        // it.
        int lat;
        switch (this.kind) {
            case 0:
                NotificationsActivity notificationsActivity = (NotificationsActivity) this.owner;
                ListView listView = (ListView) this.extra;
                NavigatorNotification navigatorNotification = (NavigatorNotification) listView.getItemAtPosition(position);
                // Selected notifications are dismissed before the tapped one is acted on, and the
                // screen finishes for every type, even one that opens no map.
                notificationsActivity.dismissSelectedNotifications();
                int type = navigatorNotification.getType();
                // Type 1 opens map type 2 with the fixed key earth_ta, type 2 passes its own type
                // and the update's type, and other types open no map.
                if (type != 1) {
                    if (type == 2) {
                        notificationsActivity.openMapForNotification(navigatorNotification.getType(), ((UpdateNotification) navigatorNotification).type);
                    }
                } else {
                    notificationsActivity.openMapForNotification(2, "earth_ta");
                }
                notificationsActivity.finish();
                return;
            default:
                SearchCenterPoiActionFragment searchCenterPoiActionFragment = (SearchCenterPoiActionFragment) this.owner;
                MultiModeAdapter adapter = (MultiModeAdapter) this.extra;
                // Both mode rows set the shared SearchCommon mode and clear its active flag before
                // launching, because SearchActivity is started with no extras.
                if (position == 0) {
                    SearchCommon.getInstance().searchMode = Search.SearchMode.POI;
                    SearchCommon.getInstance().active = false;
                    searchCenterPoiActionFragment.getActivity().startActivityForResult(new Intent(searchCenterPoiActionFragment.getActivity(), SearchActivity.class), 3);
                    return;
                } else if (position == 1) {
                    SearchCommon.getInstance().searchMode = Search.SearchMode.IMPORTS;
                    SearchCommon.getInstance().active = false;
                    searchCenterPoiActionFragment.getActivity().startActivityForResult(new Intent(searchCenterPoiActionFragment.getActivity(), SearchActivity.class), 3);
                    return;
                } else {
                    RouteCategory item = (RouteCategory) adapter.getItem(position);
                    // category types 2..5 are the position sources map centre, GPS, destination, route
                    Search.PositionSource positionSource = Search.PositionSource.values()[item.categoryType - 1];
                    // lon and lat stay 0 for the map centre and route sources; only the GPS and
                    // destination sources fill them.
                    int lon = 0;
                    if (positionSource == Search.PositionSource.EGpsPosition) {
                        Location location = GPS2.getInstance(searchCenterPoiActionFragment.getContext()).getLocation();
                        boolean hasFix = false;
                        if (location != null) {
                            // Degrees are scaled by 3,600,000 to milliarcseconds and rounded, so
                            // latitude 50.5 gives 181,800,000; even 180 degrees (648,000,000) fits
                            // in an int.
                            lon = (int) Math.round(location.getLongitude() * 3600000.0d);
                            lat = (int) Math.round(location.getLatitude() * 3600000.0d);
                            hasFix = true;
                        } else {
                            lat = 0;
                        }
                        // Without a fix, the error dialog is shown and NearestActivity is not
                        // started.
                        if (!hasFix) {
                            CommonDlgs.buildErrorDialog(searchCenterPoiActionFragment.getContext(), R.string.error_save_position).show();
                            return;
                        }
                    } else {
                        lat = 0;
                    }
                    // The first routing point of type 1 supplies x as longitude and y as latitude;
                    // if no point has that type, both stay 0.
                    if (positionSource == Search.PositionSource.EDestination) {
                        RoutingPoint[] routingPoints = searchCenterPoiActionFragment.navigator.activeRoutingSet();
                        int length = routingPoints.length;
                        int k = 0;
                        while (true) {
                            if (k >= length) {
                                break;
                            }
                            RoutingPoint routingPoint = routingPoints[k];
                            if (routingPoint.type == 1) {
                                lon = routingPoint.x;
                                lat = routingPoint.y;
                                break;
                            }
                            k++;
                        }
                    }
                    Intent intent = new Intent(searchCenterPoiActionFragment.getContext(), NearestActivity.class);
                    // The source is sent as its ordinal, so the receiver must read it with the
                    // same enum order.
                    intent.putExtra(searchCenterPoiActionFragment.getString(R.string.extra_find_where), positionSource.ordinal());
                    intent.putExtra(searchCenterPoiActionFragment.getString(R.string.extra_lon), lon);
                    intent.putExtra(searchCenterPoiActionFragment.getString(R.string.extra_lat), lat);
                    intent.putExtra(searchCenterPoiActionFragment.getString(R.string.extra_name), item.categoryName);
                    searchCenterPoiActionFragment.getActivity().startActivityForResult(intent, 4);
                    return;
                }
        }
    }
}
