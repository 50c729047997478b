/*
 * Handles a click in a favourites context menu: the chosen action string is mapped to an index,
 * and each index opens a dialog, starts another activity, or packs the selected point into a
 * result intent for the map. The host's owner is taken as the FavouritesFragment that supplies
 * strings, context and activity. Share, send and GPX export read this.item, while show-all and the
 * map-result actions read this.point. Delete and rename hand both host and item to a
 * FavouriteSaveListener.
 */
package unnamed;

import com.altevo.navigator.utils.OtherMpfcApps;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.altevo.navigator.R;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.myplaces.FavouritesFragment;

import java.util.ArrayList;

public final class FavouritesMenuListener implements DialogInterface.OnClickListener {
    public final ErrorHandlerHolder host;
    /**
     * Action keys in dialog order; onClick indexes this array with the clicked position, so it
     * must line up with the items shown.
     */
    public final String[] actions;
    public final FavouritePoint point;
    /**
     * Entry the menu was opened for; its parent's entries list supplies the sibling points for
     * show-all and GPX export.
     */
    public final BaseEntry item;

    public FavouritesMenuListener(ErrorHandlerHolder host, String[] actions, FavouritePoint point, BaseEntry item) {
        this.host = host;
        this.actions = actions;
        this.point = point;
        this.item = item;
    }

    /**
     * Throws ClassCastException if host.owner is not a FavouritesFragment, and
     * ArrayIndexOutOfBoundsException if i lies outside actions.
     */
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int choice;
        FavouritesFragment favouritesFragment = (FavouritesFragment) this.host.owner;
        String[] actions = this.actions;
        String action = actions[i];
        // Computed before the dispatch so the fall-through chain in the map-result branch can tell
        // a navigate request from show_on_map and leave out the marker and no-waypoint-check
        // extras for it.
        boolean isNavigate = action.equals("navigate");
        // Any string not listed yields -1, which the second switch ignores, so an unknown action
        // does nothing.
        switch (action) {
            case "share_via":
                choice = 0;
                break;
            case "delete":
                choice = 1;
                break;
            case "show_all_on_map":
                choice = 2;
                break;
            case "set_as_waypoint":
                choice = 3;
                break;
            case "rename":
                choice = 4;
                break;
            case "set_as_departure":
                choice = 5;
                break;
            case "set_as_destination":
                choice = 6;
                break;
            case "send_to_wmt":
                choice = 7;
                break;
            case "show_on_map":
                choice = 8;
                break;
            case "export_all_gpx":
                choice = 9;
                break;
            case "navigate":
                choice = 10;
                break;
            default:
                choice = -1;
                break;
        }
        switch (choice) {
            // item must be a FavouritePoint here or the cast throws; the share intent is wrapped
            // in a chooser titled with the share_via string.
            case 0: {
                String itemName = this.item.name;
                FavouritePoint favourite = (FavouritePoint) this.item;
                Intent shareIntent = IntentFactory.createShareIntent(favourite.lat, favourite.lon, itemName);
                favouritesFragment.startActivity(Intent.createChooser(shareIntent, favouritesFragment.getString(R.string.share_via)));
                break;
            }
            case 1:
                // Message is delete_question, a space, the item name and a question mark, e.g.
                // name Home ends the text with " Home?"; the FavouriteSaveListener is the dialog's
                // listener.
                DialogUtils.createYesNoDialogText(favouritesFragment.getActivity(), favouritesFragment.getString(R.string.myplaces_favourites), favouritesFragment.getString(R.string.delete_question) + VectorMapProvider.concat(new StringBuilder(" "), this.item.name, "?"), new FavouriteSaveListener(this.host, this.item)).show();
                break;
            case 2: {
                // Returns the selected point plus every other favourite point of the same parent
                // to the calling activity, then closes it.
                Intent intent = new Intent();
                FavouritePoint selected = this.point;
                intent.putExtra(favouritesFragment.getString(R.string.extra_action), action);
                intent.putExtra(favouritesFragment.getString(R.string.extra_show_marker), true);
                intent.putExtra(favouritesFragment.getString(R.string.extra_marker_description), selected.name);
                intent.putExtra(favouritesFragment.getString(R.string.extra_lon), selected.lon);
                intent.putExtra(favouritesFragment.getString(R.string.extra_lat), selected.lat);
                intent.putExtra(favouritesFragment.getString(R.string.extra_elevation), selected.elevation);
                intent.putExtra(favouritesFragment.getString(R.string.extra_name), selected.name);
                ArrayList<Integer> lonList = new ArrayList<>();
                ArrayList<Integer> latList = new ArrayList<>();
                ArrayList<String> nameList = new ArrayList<>();
                // Only entries of type 2 are cast and collected, and the selected point is skipped
                // through equals, so the three lists stay parallel by index.
                for (int k = 0; k < this.item.parent.entries.size(); k++) {
                    BaseEntry entry = (BaseEntry) this.item.parent.entries.get(k);
                    if (entry.type == 2 && !entry.equals(selected)) {
                        FavouritePoint other = (FavouritePoint) entry;
                        lonList.add(Integer.valueOf(other.lon));
                        latList.add(Integer.valueOf(other.lat));
                        nameList.add(other.name);
                    }
                }
                // The lists are attached only when at least one other point exists; a lone
                // favourite sends just its own extras.
                if (!nameList.isEmpty()) {
                    intent.putIntegerArrayListExtra(favouritesFragment.getString(R.string.extra_lon_list), lonList);
                    intent.putIntegerArrayListExtra(favouritesFragment.getString(R.string.extra_lat_list), latList);
                    intent.putStringArrayListExtra(favouritesFragment.getString(R.string.extra_name_list), nameList);
                }
                // -1 is Activity.RESULT_OK.
                favouritesFragment.getActivity().setResult(-1, intent);
                favouritesFragment.getActivity().finish();
                break;
            }
            case 3:
            case 5:
            case 6:
            case 8:
            case 10: {
                // Shared path for waypoint, departure, destination, show_on_map and navigate; the
                // point's fields are copied to locals so the name can be replaced without touching
                // the point.
                FavouritePoint selected = this.point;
                FragmentActivity activity = favouritesFragment.getActivity();
                int lat = selected.lat;
                int lon = selected.lon;
                double elevation = selected.elevation;
                String name = selected.name;
                switch (action) {
                    case "add_to_myplaces":
                    case "set_as_waypoint":
                    case "set_as_departure":
                    case "set_as_destination":
                        // A missing name is logged and replaced by the no_name string, so these
                        // three actions carry a label in the result.
                        if (name == null || name.length() == 0) {
                            FileLogger.LOGGER.error("MapActivity.ResultCreator missing result description");
                            name = activity.getString(R.string.no_name);
                        }
                        break;
                    case "send_to_wmt":
                        OtherMpfcApps.openInWakeMeThere(activity, lat, lon, name);
                        return;
                    default:
                        break;
                }
                Intent intent = new Intent();
                intent.putExtra(activity.getString(R.string.extra_action), action);
                // show_on_map collects the marker and no-waypoint-check extras, navigate skips
                // both through isNavigate, and both then continue into the block that adds
                // coordinates, elevation and name.
                switch (action) {
                    case "show_manoeuvre":
                        Logger2.logError("MapActivity.ResultCreator missing manoeuvreData");
                        return;
                    case "show_on_map":
                        if (!isNavigate) {
                            // Lat and lon both equal to -1 mark an unset position; the method then
                            // returns and no result is sent.
                            if (lon == -1 && lat == -1) {
                                Logger2.logError("MapActivity.ResultCreator SHOWONMAP showMarker missing lat or lon");
                                return;
                            }
                            if (name == null || name.length() == 0) {
                                FileLogger.LOGGER.error("MapActivity.ResultCreator SHOWONMAP showMarker missing missing result description");
                                name = activity.getString(R.string.no_name);
                            }
                            intent.putExtra(activity.getString(R.string.extra_show_marker), true);
                            intent.putExtra(activity.getString(R.string.extra_marker_description), name);
                        }
                        // fall through
                    case "navigate":
                        if (!isNavigate) {
                            intent.putExtra(activity.getString(R.string.extra_no_waypoint_check), true);
                        }
                        // fall through
                    case "add_to_myplaces":
                    case "set_as_waypoint":
                    case "set_as_departure":
                    case "set_as_destination":
                    case "show_route":
                        // Each extra is sent only for known values: coordinates when neither
                        // equals -1, elevation only above -1.0.
                        if (lon != -1 && lat != -1) {
                            intent.putExtra(activity.getString(R.string.extra_lon), lon);
                            intent.putExtra(activity.getString(R.string.extra_lat), lat);
                        }
                        if (elevation > -1.0d) {
                            intent.putExtra(activity.getString(R.string.extra_elevation), elevation);
                        }
                        // For navigate the name is not replaced, so it may be null here.
                        intent.putExtra(activity.getString(R.string.extra_name), name);
                        break;
                    default:
                        break;
                }
                // Inside a MapActivity the result goes straight to onActivityResult with request
                // code 3 and RESULT_OK, and that activity stays open; any other host sets the
                // result and finishes.
                if (activity instanceof MapActivity) {
                    ((MapActivity) activity).onActivityResult(3, -1, intent);
                    return;
                }
                activity.setResult(-1, intent);
                activity.finish();
                break;
            }
            case 4:
                // The rename dialog is prefilled with the current name and reports through the
                // same kind of FavouriteSaveListener used for deletion.
                DialogUtils.createInputDialogForFragment(favouritesFragment.getActivity(), favouritesFragment.getString(R.string.myplaces_favourites), favouritesFragment.getString(R.string.myroutes_rename), this.item.name, new FavouriteSaveListener(this.host, this.item)).show();
                break;
            case 7: {
                // getContext returns null once the fragment is detached; nothing is opened then,
                // and item must be a FavouritePoint for the cast.
                Context context = favouritesFragment.getContext();
                if (context != null) {
                    FavouritePoint favourite = (FavouritePoint) this.item;
                    OtherMpfcApps.openInWakeMeThere(context, favourite.lat, favourite.lon, this.item.name);
                }
                break;
            }
            case 9: {
                // Exports all favourite points of the item's parent as one GPX file named after
                // the parent, e.g. parent Trips gives Trips.gpx.
                ArrayList points = new ArrayList();
                for (int k = 0; k < this.item.parent.entries.size(); k++) {
                    BaseEntry entry = (BaseEntry) this.item.parent.entries.get(k);
                    if (entry.type == 2) {
                        points.add((FavouritePoint) entry);
                    }
                }
                FragmentActivity activity = favouritesFragment.getActivity();
                String fileName = VectorMapProvider.concat(new StringBuilder(), this.item.parent.name, ".gpx");
                // An empty parent stops here before any file is created.
                if (points.size() == 0) {
                    break;
                }
                Uri uri = null;
                if (!points.isEmpty() && activity != null) {
                    GpxFile gpxFile = new GpxFile(fileName);
                    // Each point becomes a waypoint in decimal degrees, e.g. lat 180000000 /
                    // 3600000.0 = 50.0.
                    for (int k = 0; k < points.size(); k++) {
                        FavouritePoint favourite = (FavouritePoint) points.get(k);
                        // coordinates are stored in milliseconds of a degree
                        Waypoint waypoint = new Waypoint(favourite.lat / 3600000.0d, favourite.lon / 3600000.0d, favourite.name, favourite.elevation);
                        gpxFile.waypoints.add(waypoint);
                    }
                    uri = GpxWriter.export(activity, gpxFile, false, false);
                }
                // Sharing happens only when export returned a uri, and it uses that uri's path.
                if (uri != null) {
                    ExportHelper.shareFile(activity, uri.getPath());
                    return;
                }
                break;
            }
            default:
                break;
        }
    }
}
