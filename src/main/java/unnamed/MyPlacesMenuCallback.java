/*
 * Supplies the options menu for three screens through one MenuProvider, and both callbacks branch
 * on kind. onCreateMenu inflates the screen's menu resource. For the two list screens it also
 * stores the Menu on the fragment and refreshes the current group through it; for vehicle setup it
 * hides delete when fewer than two vehicles exist. onMenuItemSelected casts the held fragment to
 * the type that kind implies and maps each item id to a sort, add, rename or delete action, mostly
 * by opening a dialog whose listener receives the fragment. The fragment passed in must match
 * kind, or the casts throw ClassCastException.
 */
package unnamed;

import androidx.appcompat.app.AlertDialog;
import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.core.view.MenuProvider;
import androidx.fragment.app.Fragment;

import com.altevo.navigator.R;
import com.altevo.navigator.myplaces.FavouritesFragment;
import com.altevo.navigator.myplaces.FavouritesRecyclerAdapter;
import com.altevo.navigator.myplaces.ItemNameComparator;
import com.altevo.navigator.myplaces.MyRoutesRecyclerAdapter;
import com.altevo.navigator.myplaces.SearchableDraggableAdapter;
import com.altevo.navigator.myplaces.SearchableDraggableItem;
import com.altevo.navigator.myplaces.MyRoutesFragment;
import com.altevo.navigator.myplaces.DeleteGroupListener;
import com.altevo.navigator.myplaces.RenameGroupListener;
import com.altevo.navigator.utils.CommonDlgs;
import com.altevo.navigator.vehiclesmanager.VehicleSetupFragment;
import com.altevo.navigator.vehiclesmanager.Vehicles;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Options menu handler shared by several screens; {@code kind} selects the screen:
 * 0 = favourites, 1 = my routes, anything else = vehicle setup.
 */
public final class MyPlacesMenuCallback implements MenuProvider {
    /**
     * Fixed at construction and read by both callbacks, so it must agree with the fragment's
     * actual type.
     */
    public final byte kind;
    /**
     * Held for the provider's lifetime and cast on every callback: a FavouritesFragment for kind
     * 0, a MyRoutesFragment for kind 1, otherwise a VehicleSetupFragment.
     */
    public final Fragment fragment;

    public MyPlacesMenuCallback(Fragment fragment, byte kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    /**
     * Returns true for any id in the current screen's menu, even when a null group means nothing
     * visible happens, and false for any other id so the host can offer it elsewhere.
     */
    @Override
    public final boolean onMenuItemSelected(MenuItem item) {
        switch (this.kind) {
            case 0:
                FavouritesFragment favouritesFragment = (FavouritesFragment) this.fragment;
                int itemId = item.getItemId();
                // The nested checks test sort, reverse sort, add, rename and delete in turn, and
                // an id matching none returns false before any work is done.
                if (itemId != R.id.action_sort_alphabetically_favorites) {
                    if (itemId != R.id.action_sort_reverse_alphabetically_favorites) {
                        if (itemId != R.id.action_add_group_favorites) {
                            if (itemId != R.id.action_rename_group_favorites) {
                                if (itemId != R.id.action_delete_group_favorites) {
                                    return false;
                                }
                                // Delete needs a current group that has a name; with a null group
                                // or a null name no dialog is shown, yet the item still counts as
                                // handled.
                                SearchableDraggableItem.Group group = favouritesFragment.adapter.currentGroup;
                                if (group != null) {
                                    ArrayList children = group.children;
                                    if (group.name != null) {
                                        StringBuilder sb = new StringBuilder(favouritesFragment.getString(R.string.delete_question) + " ");
                                        sb.append(group.name);
                                        sb.append("?");
                                        String message = sb.toString();
                                        // The count line is added only for a non-empty group: a
                                        // group with 3 children gets the question, a line
                                        // separator, then the delete-group text formatted with 3.
                                        if (children.size() > 0) {
                                            message = (message + System.getProperty("line.separator")) + String.format(favouritesFragment.getString(R.string.myplaces_favourites_delete_group), Integer.valueOf(children.size()));
                                        }
                                        // The yes/no dialog hands DeleteGroupListener the fragment
                                        // and the group captured at this moment.
                                        CommonDlgs.buildYesNoDialogText(favouritesFragment.getActivity(), favouritesFragment.getString(R.string.myplaces_favourites), message, new DeleteGroupListener(favouritesFragment, group)).show();
                                    }
                                }
                            } else {
                                SearchableDraggableItem.Group group = favouritesFragment.adapter.currentGroup;
                                if (group != null) {
                                    // The group's current name is the dialog's starting text, and
                                    // RenameGroupListener gets the group being renamed.
                                    CommonDlgs.showInputDialog(favouritesFragment.getActivity(), favouritesFragment.getString(R.string.myplaces_favourites), favouritesFragment.getString(R.string.myplaces_rename_group), group.name, new RenameGroupListener(favouritesFragment, group)).show();
                                }
                            }
                        } else {
                            favouritesFragment.addGroup();
                        }
                    } else {
                        FavouritesRecyclerAdapter adapter = favouritesFragment.adapter;
                        // The folder's list is sorted in place. The ItemNameComparator flag is
                        // false for reverse order and true for ascending order.
                        // notifyDataSetChanged is needed because the adapter is not told about the
                        // reorder otherwise.
                        Collections.sort(adapter.currentGroup.children, new ItemNameComparator(adapter, false));
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // currentGroup must be non-null here, because its children list is read
                    // without a check.
                    FavouritesRecyclerAdapter adapter = favouritesFragment.adapter;
                    Collections.sort(adapter.currentGroup.children, new ItemNameComparator(adapter, true));
                    adapter.notifyDataSetChanged();
                }
                return true;
            case 1:
                MyRoutesFragment myRoutesFragment = (MyRoutesFragment) this.fragment;
                int routeItemId = item.getItemId();
                if (routeItemId != R.id.action_sort_alphabetically_routes) {
                    if (routeItemId != R.id.action_sort_reverse_alphabetically_routes) {
                        if (routeItemId != R.id.action_add_group_routes) {
                            if (routeItemId != R.id.action_rename_group_routes) {
                                if (routeItemId != R.id.action_delete_group_routes) {
                                    return false;
                                }
                                // The folder is read as the base SearchableDraggableItem, and only
                                // its name is used.
                                SearchableDraggableItem currentFolder = myRoutesFragment.adapter.currentGroup;
                                if (currentFolder != null && currentFolder.name != null) {
                                    StringBuilder sb = new StringBuilder(myRoutesFragment.getString(R.string.delete_question) + " ");
                                    sb.append(currentFolder.name);
                                    sb.append("?");
                                    String message = sb.toString();
                                    // Here the count comes from the adapter's item count minus one
                                    // rather than from a children list, so the extra line appears
                                    // only when more than one item is shown; for example, 4 items
                                    // give a count of 3.
                                    if (myRoutesFragment.adapter.getItemCount() > 1) {
                                        message = (message + System.getProperty("line.separator")) + String.format(myRoutesFragment.getString(R.string.myplaces_favourites_delete_group), Integer.valueOf(myRoutesFragment.adapter.getItemCount() - 1));
                                    }
                                    // The yes/no dialog gets a TaggedHolder that carries tag 21,
                                    // the fragment, this folder and false.
                                    DialogUtils.createYesNoDialogText(myRoutesFragment.getActivity(), myRoutesFragment.getString(R.string.myplaces_myroutes), message, new TaggedHolder((byte) 21, myRoutesFragment, currentFolder, false)).show();
                                }
                            } else {
                                // A current folder is required, because its name is read without a
                                // null check.
                                SearchableDraggableItem currentFolder = myRoutesFragment.adapter.currentGroup;
                                // The starting text is the folder name passed through
                                // MyRoutesRecyclerAdapter.extractName with false. The result goes
                                // to DispatchAdapter2 with tag 4, which is given only the fragment
                                // and not the folder.
                                DialogUtils.createInputDialogForFragment(myRoutesFragment.getActivity(), myRoutesFragment.getString(R.string.myplaces_myroutes), myRoutesFragment.getString(R.string.myplaces_rename_group), MyRoutesRecyclerAdapter.extractName(currentFolder.name, false), new DispatchAdapter2(myRoutesFragment, (byte) 4)).show();
                            }
                        } else {
                            myRoutesFragment.showAddGroupDialog();
                        }
                    } else {
                        // As for favourites: false sorts in reverse, true sorts ascending. The new
                        // order of the stored sets is saved.
                        Collections.sort(myRoutesFragment.adapter.currentGroup.children, new ItemNameComparator(myRoutesFragment.adapter, false));
                        // saveOrder runs after the sort and before the refresh, so the order it
                        // records is the sorted one.
                        myRoutesFragment.adapter.saveOrder();
                        myRoutesFragment.adapter.notifyDataSetChanged();
                    }
                } else {
                    // This is the ascending counterpart of the branch above, with the same sort,
                    // save and refresh sequence.
                    Collections.sort(myRoutesFragment.adapter.currentGroup.children, new ItemNameComparator(myRoutesFragment.adapter, true));
                    myRoutesFragment.adapter.saveOrder();
                    myRoutesFragment.adapter.notifyDataSetChanged();
                }
                return true;
            default:
                // Any kind other than 0 or 1 lands here, so the fragment must be a
                // VehicleSetupFragment.
                VehicleSetupFragment vehicleSetupFragment = (VehicleSetupFragment) this.fragment;
                int vehicleItemId = item.getItemId();
                // Adding a vehicle builds the list of allowed types in two passes: the first
                // counts them to size the arrays, the second fills them.
                if (vehicleItemId == R.id.action_add_vehicle) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(vehicleSetupFragment.getContext());
                    builder.setTitle(vehicleSetupFragment.getString(R.string.add_vehicle));
                    String[] typeNames = vehicleSetupFragment.getResources().getStringArray(R.array.vehicle_types);
                    // vehicle type ids start at 1
                    int count = 0;
                    // Entry i of the vehicle_types array stands for the type with code i + 1. With
                    // 4 names, codes 1 to 4 are tested, and if code 2 is not allowed the count is
                    // 3.
                    for (int i = 0; i < typeNames.length; i++) {
                        if (FlavorConfig.isVehicleTypeAllowed(vehicleSetupFragment.getContext(), VehicleType.fromCode(i + 1))) {
                            count++;
                        }
                    }
                    String[] names = new String[count];
                    VehicleType[] types = new VehicleType[count];
                    int index = 0;
                    // names[j] and types[j] are filled together, so a position picked in
                    // the dialog maps to the matching VehicleType even when unavailable types are
                    // skipped.
                    for (int i = 0; i < typeNames.length; i++) {
                        VehicleType vehicleType = VehicleType.fromCode(i + 1);
                        // The same test as in the counting loop is applied again, so as long as it
                        // answers the same way, index ends equal to count and every array slot is
                        // filled.
                        if (FlavorConfig.isVehicleTypeAllowed(vehicleSetupFragment.getContext(), vehicleType)) {
                            names[index] = typeNames[i];
                            types[index] = vehicleType;
                            index++;
                        }
                    }
                    // AddVehicleListener receives the fragment together with both parallel arrays.
                    builder.setItems(names, new AddVehicleListener(vehicleSetupFragment, types, names));
                    builder.create();
                    builder.show();
                } else if (vehicleItemId != R.id.action_delete_vehicle) {
                    return false;
                } else {
                    // getContext returns null when the fragment is not attached; then no dialog is
                    // shown, but true is still returned.
                    Context context = vehicleSetupFragment.getContext();
                    if (context != null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        VehicleListAdapter2 adapter = vehicleSetupFragment.carouselAdapter;
                        int currentIndex = vehicleSetupFragment.currentIndex;
                        // The title is the name of the vehicle at the fragment's currentIndex,
                        // read from the carousel adapter's data cast to Vehicles.
                        Vehicles vehicles = (Vehicles) adapter.data;
                        builder.setTitle(vehicles.getItem(currentIndex).name);
                        builder.setMessage(vehicleSetupFragment.getString(R.string.vehiclesmanager_remove_vehicle_message));
                        // No goes to DialogOptions with tag 8, and Yes goes to
                        // DialogClickListener4 with the fragment, the context and tag 9.
                        builder.setNegativeButton(android.R.string.no, new DialogOptions((byte) 8));
                        builder.setPositiveButton(android.R.string.yes, new DialogClickListener4(vehicleSetupFragment, context, (byte) 9));
                        builder.create().show();
                    }
                }
                return true;
        }
    }

    /**
     * Builds the menu for the current kind. For the list screens it also links the menu to the
     * fragment and refreshes its group.
     */
    @Override
    public final void onCreateMenu(Menu menu, MenuInflater inflater) {
        switch (this.kind) {
            case 0:
                inflater.inflate(R.menu.menu_my_places_favourites, menu);
                FavouritesFragment favouritesFragment = (FavouritesFragment) this.fragment;
                // optionsMenu is stored before showGroup runs, so that call happens with the
                // new menu already in place.
                favouritesFragment.optionsMenu = menu;
                SearchableDraggableAdapter favouritesAdapter = favouritesFragment.adapter;
                // The adapter may be null when the menu is created; in that case only the menu
                // reference is stored.
                if (favouritesAdapter != null) {
                    favouritesFragment.showGroup(favouritesAdapter.currentGroup);
                    return;
                }
                return;
            case 1:
                inflater.inflate(R.menu.menu_my_places_routes, menu);
                MyRoutesFragment myRoutesFragment = (MyRoutesFragment) this.fragment;
                // The menu is stored first, as with favourites, so setCurrentGroup runs with the
                // new menu already in place.
                myRoutesFragment.optionsMenu = menu;
                SearchableDraggableAdapter routesAdapter = myRoutesFragment.adapter;
                if (routesAdapter != null) {
                    myRoutesFragment.setCurrentGroup(routesAdapter.currentGroup);
                    return;
                }
                return;
            default:
                // The vehicle menu is not stored on the fragment; only the delete item's
                // visibility is set here.
                inflater.inflate(R.menu.menu_vehicle_manager, menu);
                // the last remaining vehicle cannot be deleted
                if (((Vehicles) ((VehicleSetupFragment) this.fragment).carouselAdapter.data).getCount() < 2) {
                    // The delete item is hidden when the count is below 2: a count of 1 hides it,
                    // while a count of 2 leaves it visible.
                    menu.findItem(R.id.action_delete_vehicle).setVisible(false);
                }
                return;
        }
    }
}
