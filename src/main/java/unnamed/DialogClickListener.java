package unnamed;

import com.altevo.navigator.search.engine.SearchEngineBase;

import com.altevo.navigator.utils.OtherMpfcApps;
import com.altevo.navigator.utils.IntentParser;

import com.altevo.navigator.RoutingPoint;

import androidx.appcompat.app.AlertDialog;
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

/**
 * One listener serves several dialogs, and kind selects the branch; target and data must match the
 * casts of that branch or a ClassCastException follows.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final byte kind;
    public final Object data1;
    public final Object data2;
    public final View.OnCreateContextMenuListener target;

    /**
     * This constructor stores strArr as data1 and parcelable as data2, the reverse of the argument
     * order.
     */
    public DialogClickListener(Object obj, Parcelable parcelable, String[] strArr, byte kind) {
        this.kind = kind;
        this.target = (View.OnCreateContextMenuListener) obj;
        this.data2 = parcelable;
        this.data1 = strArr;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        byte kind = this.kind;
        Object data1 = this.data1;
        Object data2 = this.data2;
        Object target = this.target;
        switch (kind) {
            case 0:
                DisabledLinksActivity disabledLinksActivity = (DisabledLinksActivity) target;
                String[] strArr = (String[]) data1;
                Link link = (Link) data2;
                int i2 = DisabledLinksActivity.DELETE_ALL_ITEM_ID;
                // The clicked index picks an action key, so strArr must list keys in the same
                // order as the dialog items.
                String str = strArr[i];
                if (str.equals("show_on_map")) {
                    Intent intent = new Intent();
                    intent.putExtra(disabledLinksActivity.getString(R.string.extra_action), "show_link");
                    // The link is packed as map id (source), link id (target), direction (cost), and the receiver must unpack
                    // it in that order.
                    intent.putExtra(disabledLinksActivity.getString(R.string.extra_link_data), new int[]{link.source, link.target, link.cost});
                    disabledLinksActivity.setResult(-1, intent);
                    disabledLinksActivity.finish();
                    return;
                } else if (str.equals("delete")) {
                    RtgNav.getInstance().reverseLinkEnableStatus(link);
                    // The list is fetched again after toggling so the adapter is notified about
                    // the updated data.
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
                // Connection is checked first; an empty product list is then reported as no
                // internet.
                if (!NavigatorApplication.instance.getBillingHelper().isSupported()) {
                    Toast.makeText(donateDialog.getContext(), donateDialog.getContext().getString(R.string.google_market_not_connected), 1).show();
                    return;
                } else if (arrayList.isEmpty()) {
                    Toast.makeText(donateDialog.getContext(), donateDialog.getContext().getString(R.string.no_internet), 1).show();
                    return;
                } else {
                    // This product is used when no radio button is checked, since -1 means no
                    // selection.
                    String str2 = "navigator_donate_5";
                    if (donateDialog.donateRadios.getCheckedRadioButtonId() != -1) {
                        // Each radio button's tag must be an Integer index into arrayList.
                        str2 = ((ResourceEntry) arrayList.get(((Integer) donateDialog.donateRadios.findViewById(donateDialog.donateRadios.getCheckedRadioButtonId()).getTag()).intValue())).name;
                    }
                    serviceHelper.startPurchase(donateDialog.mapActivity, str2, -1);
                    new Thread(new ActionRunnable(donateDialog, str2, (byte) 23), "MF DonateDlg::onCreate").start();
                    return;
                }
            case 2:
                MapActivity mapActivity = (MapActivity) target;
                IntentParser.IntentDataPack resultHolder = (IntentParser.IntentDataPack) data1;
                AlertDialog.Builder dialogBuilderWrapper = (AlertDialog.Builder) data2;
                MapActivity mapActivity2 = MapActivity.instance;
                mapActivity.applyIntentData(resultHolder, mapActivity.getNavigatorApp().autoRunning);
                dialogBuilderWrapper.create().dismiss();
                return;
            case 3:
                MapActivity mapActivity3 = (MapActivity) target;
                Bundle bundle = (Bundle) data2;
                String[] strArr2 = (String[]) data1;
                MapActivity mapActivity4 = MapActivity.instance;
                bundle.putString(mapActivity3.getString(R.string.extra_action), strArr2[i]);
                // This is dispatched as request 17 with RESULT_OK, and the cached result is
                // processed right after.
                Intent result = new Intent();
                result.putExtras(bundle);
                mapActivity3.onActivityResult(17, -1, result);
                mapActivity3.handleCachedResult(false);
                return;
            case 4:
                RtgPointsFragment rtgPointsFragment = (RtgPointsFragment) target;
                String[] strArr3 = (String[]) data1;
                RoutePointItem valueHolder = (RoutePointItem) data2;
                String str3 = strArr3[i];
                // A null action throws here instead of reaching the switch.
                str3.getClass();
                switch (str3) {
                    case "show_on_map":
                        RtgNav.getInstance().showOnMap(valueHolder.value.id);
                        FragmentActivity activity = rtgPointsFragment.getActivity();
                        RoutingPoint point = valueHolder.value;
                        int i3 = point.y;
                        int i4 = point.x;
                        String str4 = point.name;
                        Intent intent2 = new Intent();
                        intent2.putExtra(activity.getString(R.string.extra_action), "show_on_map");
                        // When both are -1 there is no position, and returning here also skips
                        // refreshRouteUi.
                        if (i4 == -1 && i3 == -1) {
                            Logger2.logError("MapActivity.ResultCreator SHOWONMAP showMarker missing lat or lon");
                            return;
                        }
                        if (str4 == null || str4.length() == 0) {
                            FileLogger.LOGGER.error("MapActivity.ResultCreator SHOWONMAP showMarker missing missing result description");
                            str4 = activity.getString(R.string.no_name);
                        }
                        intent2.putExtra(activity.getString(R.string.extra_show_marker), true);
                        intent2.putExtra(activity.getString(R.string.extra_marker_description), str4);
                        intent2.putExtra(activity.getString(R.string.extra_no_waypoint_check), true);
                        // If only one coordinate is -1, the marker extras are still sent but no
                        // coordinates are.
                        if (i4 != -1 && i3 != -1) {
                            intent2.putExtra(activity.getString(R.string.extra_lon), i4);
                            intent2.putExtra(activity.getString(R.string.extra_lat), i3);
                        }
                        intent2.putExtra(activity.getString(R.string.extra_elevation), 0.0d);
                        intent2.putExtra(activity.getString(R.string.extra_name), str4);
                        // A MapActivity host receives the result directly as request 3; any other
                        // host gets it via setResult and closes.
                        if (activity instanceof MapActivity) {
                            ((MapActivity) activity).onActivityResult(3, -1, intent2);
                            break;
                        } else {
                            activity.setResult(-1, intent2);
                            activity.finish();
                            break;
                        }
                    case "rename":
                        DialogUtils.createInputDialogForFragment(rtgPointsFragment.getActivity(), valueHolder.value.name, rtgPointsFragment.getResources().getString(R.string.myroutes_rename), "", new RoutePointActions(rtgPointsFragment, valueHolder)).show();
                        break;
                    case "add_to_myplaces":
                        FragmentActivity activity2 = rtgPointsFragment.getActivity();
                        RoutingPoint point2 = valueHolder.value;
                        MyPlacesActivity.startAddFavourite(activity2, point2.name, point2.x, point2.y, 0.0d);
                        break;
                    case "delete":
                        DialogUtils.createYesNoDialogText(rtgPointsFragment.getActivity(), rtgPointsFragment.getString(R.string.routing_points), rtgPointsFragment.getString(R.string.delete_question) + " " + valueHolder.value.name + "?", new RoutePointActions(rtgPointsFragment, valueHolder)).show();
                        break;
                    default:
                        break;
                }
                // This runs right after rename and delete have only shown their dialogs, before
                // the user answers them.
                rtgPointsFragment.refreshRouteUi();
                return;
            case 5:
                SearchActivity searchActivity = (SearchActivity) target;
                String[] strArr4 = (String[]) data1;
                String str5 = (String) data2;
                int i5 = SearchActivity.initialMode;
                String str6 = strArr4[i];
                // This is true only for show_on_map, so the navigate case adds no_waypoint_check
                // only when reached by falling through from show_on_map.
                boolean equals2 = str6.equals("show_on_map");
                Search search = searchActivity.search;
                // first is used as lon and second as lat in the extras below.
                Pair<Integer, Integer> resultCoordinates2 = search.getResultCoordinates();
                int intValue = ((Integer) resultCoordinates2.second).intValue();
                int intValue2 = ((Integer) resultCoordinates2.first).intValue();
                switch (str6) {
                    case "add_to_myplaces":
                    case "set_as_waypoint":
                    case "set_as_departure":
                    case "set_as_destination":
                        // str5 must be non-null here; an empty description gets the no_name
                        // placeholder for these four actions.
                        if (str5.length() == 0) {
                            FileLogger.LOGGER.error("MapActivity.ResultCreator missing result description");
                            str5 = searchActivity.getString(R.string.no_name);
                        }
                        // falls through
                    default: {
                        // Every action except send_to_wmt builds a result intent and closes the
                        // activity.
                        Intent intent3 = new Intent();
                        intent3.putExtra(searchActivity.getString(R.string.extra_action), str6);
                        switch (str6) {
                            case "show_manoeuvre":
                                // This returns without setResult, finish or doResultAction2.
                                Logger2.logError("MapActivity.ResultCreator missing manoeuvreData");
                                return;
                            case "show_on_map":
                                if (equals2) {
                                    if (intValue2 == -1 && intValue == -1) {
                                        Logger2.logError("MapActivity.ResultCreator SHOWONMAP showMarker missing lat or lon");
                                        return;
                                    }
                                    if (str5 == null || str5.length() == 0) {
                                        FileLogger.LOGGER.error("MapActivity.ResultCreator SHOWONMAP showMarker missing missing result description");
                                        str5 = searchActivity.getString(R.string.no_name);
                                    }
                                    intent3.putExtra(searchActivity.getString(R.string.extra_show_marker), true);
                                    intent3.putExtra(searchActivity.getString(R.string.extra_marker_description), str5);
                                }
                                // falls through
                            case "navigate":
                                if (equals2) {
                                    intent3.putExtra(searchActivity.getString(R.string.extra_no_waypoint_check), true);
                                }
                                // falls through
                            case "set_as_waypoint":
                            case "set_as_departure":
                            case "set_as_destination":
                            case "add_to_myplaces":
                            case "show_route":
                                // -1 marks a missing coordinate, so both must be valid to be sent.
                                if (intValue2 != -1 && intValue != -1) {
                                    intent3.putExtra(searchActivity.getString(R.string.extra_lon), intValue2);
                                    intent3.putExtra(searchActivity.getString(R.string.extra_lat), intValue);
                                }
                                intent3.putExtra(searchActivity.getString(R.string.extra_elevation), 0.0d);
                                intent3.putExtra(searchActivity.getString(R.string.extra_name), str5);
                                break;
                            default:
                                break;
                        }
                        searchActivity.setResult(-1, intent3);
                        searchActivity.finish();
                        break;
                    }
                    case "send_to_wmt":
                        // Lat is passed before lon here, and the activity stays open.
                        OtherMpfcApps.openInWakeMeThere(searchActivity, intValue, intValue2, str5);
                        break;
                }
                // This is reached after every action except the early returns above.
                search.doResultAction(true);
                return;
            default:
                SearchCenterAddressFragment searchCenterAddressFragment = (SearchCenterAddressFragment) target;
                Address address = (Address) data2;
                String[] strArr5 = (String[]) data1;
                searchCenterAddressFragment.getClass();
                HashMap cache = SearchCenterAddressAdapter.drawableCache;
                String addressLine = address.getAddressLine(5);
                SearchEngineBase.fillAddress(address, address.getAddressLine(3), address.getAddressLine(4), addressLine, SearchEngineBase.Type.NORMAL);
                int i6 = 0;
                // drop history entries at the same position as the chosen address
                while (i6 < searchCenterAddressFragment.historyItems.size()) {
                    double latitude = address.getLatitude();
                    double latitude2 = ((Address) searchCenterAddressFragment.historyItems.get(i6)).getLatitude();
                    double d = latitude - latitude2;
                    if (d < 0.0d) {
                        d = -d;
                    }
                    double longitude = address.getLongitude();
                    double longitude2 = ((Address) searchCenterAddressFragment.historyItems.get(i6)).getLongitude();
                    double d2 = longitude - longitude2;
                    // Sum of absolute lat and lon differences under 1e-5 counts as the same place,
                    // e.g. 0.000004 + 0.000005 = 0.000009 matches.
                    if (d + (d2 < 0.0d ? -d2 : d2) < 1.0E-5d) {
                        searchCenterAddressFragment.historyItems.remove(i6);
                        // This steps back so the element shifted into slot i is also checked.
                        i6--;
                    }
                    i6++;
                }
                // The chosen address goes first, keeping history newest-first with a single copy
                // of each place.
                searchCenterAddressFragment.historyItems.add(0, address);
                SearchHistory searchHistory = SearchHistory.getInstance();
                Context baseContext = NavigatorApplication.instance.getBaseContext();
                ArrayList arrayList2 = searchCenterAddressFragment.historyItems;
                searchHistory.getClass();
                // History is saved before the adapter refresh and before the result is returned.
                SearchHistory.saveHistory(baseContext, arrayList2);
                searchCenterAddressFragment.addressAdapter.notifyDataSetChanged();
                searchCenterAddressFragment.returnResult(address, strArr5[i]);
                return;
        }
    }

    public DialogClickListener(View.OnCreateContextMenuListener onCreateContextMenuListener, Object obj, Object obj2, byte kind) {
        this.kind = kind;
        this.target = onCreateContextMenuListener;
        this.data1 = obj;
        this.data2 = obj2;
    }
}
