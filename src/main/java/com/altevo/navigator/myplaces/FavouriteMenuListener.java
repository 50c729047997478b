/*
 * Handles a choice from a favourite's context menu. The clicked index is mapped through itemKeys
 * to an action key, and a switch runs that action. Map actions hand the place's coordinates to
 * MapActivity.ResultCreator, and delete and rename open dialogs whose listeners get outerFragment
 * and item. Share and send pass the point to other apps, while the two group actions walk every
 * Place child of item.parent to write a GPX file or to return the whole group to the calling
 * activity. place supplies coordinates for the map actions; item supplies the name and the parent
 * group.
 */
package com.altevo.navigator.myplaces;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.altevo.navigator.R;
import com.altevo.navigator.gps.io.GPXExport;
import com.altevo.navigator.gps.io.GPXExportWriter;
import com.altevo.navigator.gps.io.GPXParsedData;
import com.altevo.navigator.gps.io.GPXWaypointData;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.utils.CommonDlgs;
import com.altevo.navigator.utils.IntentParser;
import com.altevo.navigator.utils.OtherMpfcApps;

import java.util.ArrayList;
import java.util.List;

public final class FavouriteMenuListener implements DialogInterface.OnClickListener {
    public final FavouritesAdapterListener outerFragment;
    public final String[] itemKeys;
    public final SearchableDraggableItem.FavouritePlace place;
    public final SearchableDraggableItem item;

    public FavouriteMenuListener(FavouritesAdapterListener newOuterFragment, String[] itemKeys, SearchableDraggableItem.FavouritePlace place, SearchableDraggableItem item) {
        outerFragment = newOuterFragment;
        this.itemKeys = itemKeys;
        this.place = place;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Fragment fragment = outerFragment.fragment;
        // which must be a valid index into itemKeys, so the dialog's entries and this array have
        // to stay in the same order.
        String key = itemKeys[which];
        boolean result = true;

        switch (key) {
            case "set_as_waypoint":
            case "set_as_destination":
            case "set_as_departure":
            case "show_on_map":
            case "navigate":
                // result is false only for "navigate" and true for the other four keys; for
                // example, "show_on_map" passes true as the last ResultCreator argument.
                result = !key.equals("navigate");

                new MapActivity.ResultCreator(fragment.getActivity(), key, place.longitude, place.latitude, -1, place.distance, place.name, null, result);
                break;
            case "delete":
                // The confirmation text is the warning string, a space, the item name and a
                // question mark; DeleteItemListener acts on the answer.
                CommonDlgs.buildYesNoDialogText(fragment.getActivity(), fragment.getString(R.string.alert_caption_warning),
                        (fragment.getString(R.string.warning) + " ") + item.name + "?",
                        new DeleteItemListener(outerFragment, item)).show();
                break;
            case "rename": {
                // The input dialog starts filled with the item's current name, and
                // ItemNameInputListener handles the OK press.
                ItemNameInputListener okClickListener = new ItemNameInputListener(outerFragment, item);
                CommonDlgs.showInputDialog(fragment.getActivity(), fragment.getString(R.string.alert_caption_warning), fragment.getString(R.string.rename_item), item.name, okClickListener).show();
            }  break;
            case "send_to_wmt": {
                Context context = fragment.getContext();
                // getContext() is null when the fragment is not attached, and then this action
                // does nothing.
                if (context != null) {
                    // The cast requires item to be a FavouritePlace, here and in share_via; any
                    // other item type throws ClassCastException.
                    SearchableDraggableItem.FavouritePlace placeItem = (SearchableDraggableItem.FavouritePlace) item;
                    OtherMpfcApps.openInWakeMeThere(context, placeItem.longitude, placeItem.latitude, item.name);
                }
            } break;
            case "share_via": {
                String pointName = item.name;
                SearchableDraggableItem.FavouritePlace placeItem = (SearchableDraggableItem.FavouritePlace) item;
                Intent shareIntent = IntentParser.createShareIntent(placeItem.longitude, placeItem.latitude, pointName);
                Intent chooser = Intent.createChooser(shareIntent, fragment.getString(R.string.msg_1321));
                fragment.startActivity(chooser);
            } break;
            case "export_all_gpx": {
                List<SearchableDraggableItem.FavouritePlace> entries = new ArrayList();
                // Collects every Place-type child of the item's parent group in list order, the
                // item itself included; other child types are skipped.
                for (int i = 0; i < item.parent.children.size(); i++) {
                    SearchableDraggableItem favItem = (SearchableDraggableItem) item.parent.children.get(i);
                    if (favItem.type == SearchableDraggableItem.Type.Place) {
                        entries.add((SearchableDraggableItem.FavouritePlace) favItem);
                    }
                }

                FragmentActivity activity = fragment.getActivity();
                // The file is named after the group, so a group named Trips becomes Trips.gpx.
                String filename = item.parent.name + ".gpx";

                Uri uri = export(activity, entries, filename);
                // uri is null when the group holds no places or the activity is gone, and then
                // nothing is shared.
                if (uri != null) {
                    GPXExport.shareGpxFile(activity, uri.getPath());
                }
            } break;
            case "show_all_on_map": {
                Intent resultIntent = new Intent();
                // The chosen place travels as the destination extras, and the other places of its
                // group travel in three parallel lists of equal length.
                resultIntent.putExtra(fragment.getString(R.string.result_code_result), key);
                resultIntent.putExtra(fragment.getString(R.string.result_code_show_canceled_route), true);
                resultIntent.putExtra(fragment.getString(R.string.result_code_dest_name), place.name);
                resultIntent.putExtra(fragment.getString(R.string.result_code_dest_lat), place.latitude);
                resultIntent.putExtra(fragment.getString(R.string.result_code_dest_lon), place.longitude);
                resultIntent.putExtra(fragment.getString(R.string.result_code_dest_miscid), place.distance);
                resultIntent.putExtra(fragment.getString(R.string.result_code_dest_getto), place.name);
                ArrayList<Integer> latlist = new ArrayList();
                ArrayList<Integer> lonlist = new ArrayList();
                ArrayList<String> namelist = new ArrayList();

                for (int i = 0; i < item.parent.children.size(); i++) {
                    SearchableDraggableItem listItem = (SearchableDraggableItem) item.parent.children.get(i);
                    if (listItem.type == SearchableDraggableItem.Type.Place) {
                        // The chosen place is left out of the lists because it is already sent as
                        // the destination.
                        if (!listItem.equals(place)) {
                            SearchableDraggableItem.FavouritePlace favPlace = (SearchableDraggableItem.FavouritePlace) listItem;
                            latlist.add(favPlace.latitude);
                            lonlist.add(favPlace.longitude);
                            namelist.add(favPlace.name);
                        }
                    }
                }

                // The list extras are added only when the group has another place, so the receiver
                // must cope with them being absent.
                if (!namelist.isEmpty()) {
                    resultIntent.putIntegerArrayListExtra(fragment.getString(R.string.result_code_order_destinations), latlist);
                    resultIntent.putIntegerArrayListExtra(fragment.getString(R.string.result_code_order_destlon), lonlist);
                    resultIntent.putStringArrayListExtra(fragment.getString(R.string.result_code_order_dest_name), namelist);
                }

                // The result is set before finish() so that the extras reach the activity that
                // started this one.
                fragment.getActivity().setResult(Activity.RESULT_OK, resultIntent);
                fragment.getActivity().finish();
            } break;
        }
    }

    /**
     * Builds a GPX data set named filename with one waypoint per entry, writes it through
     * GPXExportWriter and returns the resulting Uri. It returns null without writing when entries
     * is empty or activity is null. Each coordinate is divided by 3.6E06 to give degrees, so a
     * latitude of 180000000 becomes 50.0, and each entry's distance is passed as the waypoint's
     * fourth argument.
     */
    private static Uri export(FragmentActivity activity, List<SearchableDraggableItem.FavouritePlace> entries, String filename) {
        if (entries.isEmpty() || activity == null) {
            return null;
        }
        GPXParsedData data = new GPXParsedData(filename);
        for (int i = 0; i < entries.size(); i++) {
            SearchableDraggableItem.FavouritePlace entry = entries.get(i);
            // coordinates are stored in 1/3600000 of a degree
            data.waypoints.add(new GPXWaypointData(entry.longitude / 3.6E06, entry.latitude / 3.6E06, entry.name, entry.distance));
        }
        return GPXExportWriter.export(activity, data, false, false);
    }
}
