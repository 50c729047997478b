/*
 * Handles a click on an item of an action-list dialog by switching on kind, which decides what
 * target, data1 and data2 hold and how they are cast. Kinds 0, 3, 4, 5 and every unlisted value
 * read a String array of action keys and index it with the clicked position. Kind 1 starts a
 * donation purchase and kind 2 applies parsed intent data. Several branches hand a result back
 * through setResult and finish, or by calling an activity's onActivityResult directly. All fields
 * are final, so each instance serves one fixed set of items and payloads.
 */
package unnamed;

import com.altevo.navigator.search.engine.SearchEngineBase;

import com.altevo.navigator.utils.OtherMpfcApps;
import com.altevo.navigator.utils.IntentParser;

import com.altevo.navigator.RoutingPoint;

import androidx.appcompat.app.AlertDialog;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.search.SearchCenterAddressAdapter;
import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.myplaces.MyPlacesActivity;
import com.altevo.navigator.preferences.DisabledLinksActivity;
import com.altevo.navigator.routeinfo.RtgPointsFragment;
import com.altevo.navigator.search.Search;
import com.altevo.navigator.search.SearchActivity;
import com.altevo.navigator.search.SearchCenterAddressFragment;

import java.util.ArrayList;
import java.util.HashMap;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Chooses the branch in onClick: 0 to 5 each have their own case, and any other value runs the
     * address-history case.
     */
    public final byte kind;
    /**
     * First payload, whose type depends on kind: a String array of action keys for kinds 0, 3, 4,
     * 5 and the default case, an ArrayList for kind 1 and an IntentDataPack for kind 2.
     */
    public final Object data1;
    /**
     * Second payload, also typed by kind, such as the Link for kind 0, the ServiceHelper for kind
     * 1, the Bundle for kind 3 or the Address for the default case.
     */
    public final Object data2;
    /**
     * The activity, fragment or dialog the click acts on; onClick casts it to the class its kind
     * expects, so a mismatched pairing fails with ClassCastException at click time.
     */
    public final View.OnCreateContextMenuListener target;

    /**
     * This constructor stores actionKeys as data1 and parcelable as data2, the reverse of the argument
     * order.
     */
    public DialogClickListener(Object target, Parcelable parcelable, String[] actionKeys, byte kind) {
        this.kind = kind;
        this.target = (View.OnCreateContextMenuListener) target;
        this.data2 = parcelable;
        this.data1 = actionKeys;
    }

    /**
     * which is the clicked item's position; the branch chosen by kind maps it to an action key
     * where that kind uses one.
     */
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        byte kind = this.kind;
        Object data1 = this.data1;
        Object data2 = this.data2;
        Object target = this.target;
        switch (kind) {
            case 0:
                DisabledLinksActivity disabledLinksActivity = (DisabledLinksActivity) target;
                String[] linkActions = (String[]) data1;
                Link link = (Link) data2;
                // The clicked index picks an action key, so linkActions must list keys in the same
                // order as the dialog items.
                String linkAction = linkActions[which];
                // Only show_on_map and delete do anything; any other key returns without a result.
                if (linkAction.equals("show_on_map")) {
                    Intent intent = new Intent();
                    intent.putExtra(disabledLinksActivity.getString(R.string.extra_action), "show_link");
                    // The link is packed as map id (source), link id (target), direction (cost), and the receiver must unpack
                    // it in that order.
                    intent.putExtra(disabledLinksActivity.getString(R.string.extra_link_data), new int[]{link.source, link.target, link.cost});
                    // RESULT_OK with the packed link goes back to the activity that started this
                    // screen, which then closes.
                    disabledLinksActivity.setResult(Activity.RESULT_OK, intent);
                    disabledLinksActivity.finish();
                    return;
                } else if (linkAction.equals("delete")) {
                    // The link's enabled state is flipped in RtgNav and the list is reloaded from
                    // it, so the adapter shows the stored state after the change.
                    RtgNav.getInstance().reverseLinkEnableStatus(link);
                    disabledLinksActivity.disabledLinks = RtgNav.getInstance().disabledLinks();
                    disabledLinksActivity.adapter.notifyDataSetChanged();
                    return;
                } else {
                    return;
                }
            case 1:
                DonateDialog donateDialog = (DonateDialog) target;
                ArrayList arrayList = (ArrayList) data1;
                ServiceHelper serviceHelper = (ServiceHelper) data2;
                // A purchase needs billing support and a non-empty product list; each missing
                // condition shows its own long toast and stops.
                if (!NavigatorApplication.instance.getBillingHelper().isSupported()) {
                    Toast.makeText(donateDialog.getContext(), donateDialog.getContext().getString(R.string.google_market_not_connected), Toast.LENGTH_LONG).show();
                    return;
                } else if (arrayList.isEmpty()) {
                    Toast.makeText(donateDialog.getContext(), donateDialog.getContext().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                    return;
                } else {
                    String str2 = "navigator_donate_5";
                    // getCheckedRadioButtonId returns -1 when no button is checked, and then the
                    // fixed product id above is used.
                    if (donateDialog.donateRadios.getCheckedRadioButtonId() != -1) {
                        // Each radio button's tag is an Integer index into the list, e.g. a
                        // checked button tagged 2 buys arrayList.get(2).name.
                        str2 = ((ResourceEntry) arrayList.get(((Integer) donateDialog.donateRadios.findViewById(donateDialog.donateRadios.getCheckedRadioButtonId()).getTag()).intValue())).name;
                    }
                    serviceHelper.startPurchase(donateDialog.mapActivity, str2, -1);
                    // After the purchase is started, an ActionRunnable of kind 23 gets the same
                    // product id on a new named thread, off the UI thread.
                    new Thread(new ActionRunnable(donateDialog, str2, (byte) 23), "MF DonateDlg::onCreate").start();
                    return;
                }
            case 2:
                MapActivity mapActivity = (MapActivity) target;
                IntentParser.IntentDataPack dataPack = (IntentParser.IntentDataPack) data1;
                AlertDialog.Builder builder = (AlertDialog.Builder) data2;
                // The parsed intent data is applied together with the application's current
                // autoRunning flag.
                mapActivity.applyIntentData(dataPack, mapActivity.getNavigatorApp().autoRunning);
                builder.create().dismiss();
                return;
            case 3:
                MapActivity hostActivity = (MapActivity) target;
                Bundle bundle = (Bundle) data2;
                String[] actions = (String[]) data1;
                // The chosen key is written into the passed bundle under extra_action, so the
                // caller's bundle object itself is changed before its entries go into the result
                // intent.
                bundle.putString(hostActivity.getString(R.string.extra_action), actions[which]);
                // This is dispatched as request 17 with RESULT_OK, and the cached result is
                // processed right after.
                Intent result = new Intent();
                result.putExtras(bundle);
                hostActivity.onActivityResult(17, Activity.RESULT_OK, result);
                hostActivity.handleCachedResult(false);
                return;
            case 4:
                RtgPointsFragment rtgPointsFragment = (RtgPointsFragment) target;
                String[] pointActions = (String[]) data1;
                RoutePointItem routePointItem = (RoutePointItem) data2;
                String pointAction = pointActions[which];
                // A null key throws NullPointerException here, before the string switch.
                pointAction.getClass();
                switch (pointAction) {
                    case "show_on_map":
                        RtgNav.getInstance().showOnMap(routePointItem.value.id);
                        FragmentActivity activity = rtgPointsFragment.getActivity();
                        RoutingPoint point = routePointItem.value;
                        int lat = point.y;
                        int lon = point.x;
                        String name = point.name;
                        Intent intent = new Intent();
                        intent.putExtra(activity.getString(R.string.extra_action), "show_on_map");
                        // -1 marks a missing coordinate; when both are missing the action is
                        // logged and onClick returns, skipping refreshRouteUi.
                        if (lon == -1 && lat == -1) {
                            Logger2.logError("MapActivity.ResultCreator SHOWONMAP showMarker missing lat or lon");
                            return;
                        }
                        // A null or empty name becomes the no_name string, used for both the
                        // marker description and the name extra.
                        if (name == null || name.length() == 0) {
                            FileLogger.LOGGER.error("MapActivity.ResultCreator SHOWONMAP showMarker missing missing result description");
                            name = activity.getString(R.string.no_name);
                        }
                        intent.putExtra(activity.getString(R.string.extra_show_marker), true);
                        intent.putExtra(activity.getString(R.string.extra_marker_description), name);
                        intent.putExtra(activity.getString(R.string.extra_no_waypoint_check), true);
                        // Coordinates are attached only when both are known, e.g. lon 1200 with
                        // lat -1 gives a marker result without lon or lat extras.
                        if (lon != -1 && lat != -1) {
                            intent.putExtra(activity.getString(R.string.extra_lon), lon);
                            intent.putExtra(activity.getString(R.string.extra_lat), lat);
                        }
                        intent.putExtra(activity.getString(R.string.extra_elevation), 0.0d);
                        intent.putExtra(activity.getString(R.string.extra_name), name);
                        // Inside MapActivity the result is delivered at once as request 3; any
                        // other host returns it with setResult and closes.
                        if (activity instanceof MapActivity) {
                            ((MapActivity) activity).onActivityResult(3, Activity.RESULT_OK, intent);
                            break;
                        } else {
                            activity.setResult(Activity.RESULT_OK, intent);
                            activity.finish();
                            break;
                        }
                    case "rename":
                        // The input dialog starts from the current name, and its answer is handled
                        // by a RoutePointActions bound to this fragment and item.
                        DialogUtils.createInputDialogForFragment(rtgPointsFragment.getActivity(), routePointItem.value.name, rtgPointsFragment.getResources().getString(R.string.myroutes_rename), "", new RoutePointActions(rtgPointsFragment, routePointItem)).show();
                        break;
                    case "add_to_myplaces":
                        FragmentActivity placeActivity = rtgPointsFragment.getActivity();
                        RoutingPoint placePoint = routePointItem.value;
                        MyPlacesActivity.startAddFavourite(placeActivity, placePoint.name, placePoint.x, placePoint.y, 0.0d);
                        break;
                    case "delete":
                        // Deletion asks for confirmation first; the question ends with the point's
                        // name, and the answer goes to a RoutePointActions bound to this fragment
                        // and item.
                        DialogUtils.createYesNoDialogText(rtgPointsFragment.getActivity(), rtgPointsFragment.getString(R.string.routing_points), rtgPointsFragment.getString(R.string.delete_question) + " " + routePointItem.value.name + "?", new RoutePointActions(rtgPointsFragment, routePointItem)).show();
                        break;
                    default:
                        break;
                }
                // Every key, known or not, refreshes the route UI, except show_on_map for a point
                // with no position, which returned earlier.
                rtgPointsFragment.refreshRouteUi();
                return;
            case 5:
                SearchActivity searchActivity = (SearchActivity) target;
                String[] resultActions = (String[]) data1;
                String description = (String) data2;
                String resultAction = resultActions[which];
                // Computed before both switches, since the show_on_map case and the navigate case
                // it falls into both test it.
                boolean showOnMap = resultAction.equals("show_on_map");
                Search search = searchActivity.search;
                // The pair holds lon in first and lat in second; either may be -1 when the result
                // has no position.
                Pair<Integer, Integer> coordinates = search.getResultCoordinates();
                int lat = coordinates.second.intValue();
                int lon = coordinates.first.intValue();
                // The four keys listed first fill in a missing description and fall into the
                // default block; send_to_wmt goes to its own case, and any other key enters the
                // default block directly.
                switch (resultAction) {
                    case "add_to_myplaces":
                    case "set_as_waypoint":
                    case "set_as_departure":
                    case "set_as_destination":
                        // description must be non-null here; an empty description gets the no_name
                        // placeholder for these four actions.
                        if (description.length() == 0) {
                            FileLogger.LOGGER.error("MapActivity.ResultCreator missing result description");
                            description = searchActivity.getString(R.string.no_name);
                        }
                        // falls through
                    default: {
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra(searchActivity.getString(R.string.extra_action), resultAction);
                        // Cases fall through to collect extras, e.g. show_on_map with lon 10 and
                        // lat 20 adds show_marker, marker description, no_waypoint_check, lon,
                        // lat, elevation 0 and name, while navigate adds only lon, lat, elevation
                        // and name.
                        switch (resultAction) {
                            // show_manoeuvre only logs and returns, so no result is set and
                            // doResultAction is not called.
                            case "show_manoeuvre":
                                Logger2.logError("MapActivity.ResultCreator missing manoeuvreData");
                                return;
                            case "show_on_map":
                                if (showOnMap) {
                                    // A show_on_map result with neither coordinate known is
                                    // dropped with only a log entry.
                                    if (lon == -1 && lat == -1) {
                                        Logger2.logError("MapActivity.ResultCreator SHOWONMAP showMarker missing lat or lon");
                                        return;
                                    }
                                    if (description == null || description.length() == 0) {
                                        FileLogger.LOGGER.error("MapActivity.ResultCreator SHOWONMAP showMarker missing missing result description");
                                        description = searchActivity.getString(R.string.no_name);
                                    }
                                    resultIntent.putExtra(searchActivity.getString(R.string.extra_show_marker), true);
                                    resultIntent.putExtra(searchActivity.getString(R.string.extra_marker_description), description);
                                }
                                // falls through
                            case "navigate":
                                // showOnMap is false when the key is navigate itself, so this
                                // extra is added only on the fall-through from show_on_map.
                                if (showOnMap) {
                                    resultIntent.putExtra(searchActivity.getString(R.string.extra_no_waypoint_check), true);
                                }
                                // falls through
                            case "set_as_waypoint":
                            case "set_as_departure":
                            case "set_as_destination":
                            case "add_to_myplaces":
                            case "show_route":
                                // If either coordinate is -1, both are left out, while elevation
                                // and name are always added.
                                if (lon != -1 && lat != -1) {
                                    resultIntent.putExtra(searchActivity.getString(R.string.extra_lon), lon);
                                    resultIntent.putExtra(searchActivity.getString(R.string.extra_lat), lat);
                                }
                                resultIntent.putExtra(searchActivity.getString(R.string.extra_elevation), 0.0d);
                                resultIntent.putExtra(searchActivity.getString(R.string.extra_name), description);
                                break;
                            // Keys without a case here still finish with RESULT_OK and only the
                            // action extra.
                            default:
                                break;
                        }
                        searchActivity.setResult(Activity.RESULT_OK, resultIntent);
                        searchActivity.finish();
                        break;
                    }
                    // send_to_wmt passes lat, lon and the description to another app and leaves
                    // this activity open.
                    case "send_to_wmt":
                        OtherMpfcApps.openInWakeMeThere(searchActivity, lat, lon, description);
                        break;
                }
                // Reached for every key except show_manoeuvre and a show_on_map without a
                // position, which both returned above.
                search.doResultAction(true);
                return;
            default:
                SearchCenterAddressFragment searchCenterAddressFragment = (SearchCenterAddressFragment) target;
                Address address = (Address) data2;
                String[] addressActions = (String[]) data1;
                searchCenterAddressFragment.getClass();
                HashMap cache = SearchCenterAddressAdapter.drawableCache;
                String addressLine = address.getAddressLine(5);
                SearchEngineBase.fillAddress(address, address.getAddressLine(3), address.getAddressLine(4), addressLine, SearchEngineBase.Type.NORMAL);
                int historyIndex = 0;
                // drop history entries at the same position as the chosen address
                while (historyIndex < searchCenterAddressFragment.historyItems.size()) {
                    double latitude = address.getLatitude();
                    double historyLatitude = ((Address) searchCenterAddressFragment.historyItems.get(historyIndex)).getLatitude();
                    double latDiff = latitude - historyLatitude;
                    if (latDiff < 0.0d) {
                        latDiff = -latDiff;
                    }
                    double longitude = address.getLongitude();
                    double historyLongitude = ((Address) searchCenterAddressFragment.historyItems.get(historyIndex)).getLongitude();
                    double lonDiff = longitude - historyLongitude;
                    // Two addresses count as the same place when their absolute latitude and
                    // longitude differences sum to less than 1e-5, e.g. 0.000004 plus 0.000003 is
                    // 0.000007, so that entry is removed.
                    if (latDiff + (lonDiff < 0.0d ? -lonDiff : lonDiff) < 1.0E-5d) {
                        searchCenterAddressFragment.historyItems.remove(historyIndex);
                        // This steps back so the element shifted into slot historyIndex is also checked.
                        historyIndex--;
                    }
                    historyIndex++;
                }
                // After duplicates are removed, the chosen address is inserted at the front, so it
                // appears once and first.
                searchCenterAddressFragment.historyItems.add(0, address);
                SearchHistory searchHistory = SearchHistory.getInstance();
                Context baseContext = NavigatorApplication.instance.getBaseContext();
                ArrayList historyItems = searchCenterAddressFragment.historyItems;
                searchHistory.getClass();
                // The updated list is saved through the application's base context before the
                // adapter redraws.
                SearchHistory.saveHistory(baseContext, historyItems);
                searchCenterAddressFragment.addressAdapter.notifyDataSetChanged();
                // The clicked key and the address are handed to the fragment as the final result.
                searchCenterAddressFragment.returnResult(address, addressActions[which]);
                return;
        }
    }

    /**
     * Stores each argument in the field of the same role, unlike the other constructor, which
     * swaps its two payloads.
     */
    public DialogClickListener(View.OnCreateContextMenuListener target, Object data1, Object data2, byte kind) {
        this.kind = kind;
        this.target = target;
        this.data1 = data1;
        this.data2 = data2;
    }
}
