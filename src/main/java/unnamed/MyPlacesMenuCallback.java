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
    public final byte kind;
    public final Fragment fragment;

    public MyPlacesMenuCallback(Fragment obj, byte b) {
        this.kind = b;
        this.fragment = obj;
    }

    @Override
    public final boolean onMenuItemSelected(MenuItem item) {
        Fragment obj = this.fragment;
        // The fragment must match kind: 0 needs a FavouritesFragment, 1 a MyRoutesFragment, and
        // any other value a VehicleSetupFragment, or the cast below throws ClassCastException.
        switch (this.kind) {
            case 0:
                FavouritesFragment favouritesFragment = (FavouritesFragment) obj;
                int itemId = item.getItemId();
                if (itemId != R.id.action_sort_alphabetically_favorites) {
                    if (itemId != R.id.action_sort_reverse_alphabetically_favorites) {
                        if (itemId != R.id.action_add_group_favorites) {
                            if (itemId != R.id.action_rename_group_favorites) {
                                if (itemId != R.id.action_delete_group_favorites) {
                                    // Ids this screen does not own return false so the menu event
                                    // can go to other handlers. Every recognised id returns true,
                                    // even when no dialog is shown.
                                    return false;
                                }
                                SearchableDraggableItem.Group customRouteEntry = favouritesFragment.adapter.currentGroup;
                                if (customRouteEntry != null) {
                                    ArrayList arrayList = customRouteEntry.children;
                                    // A folder without a name gets no dialog, but the selection
                                    // still counts as handled.
                                    if (customRouteEntry.name != null) {
                                        StringBuilder sb = new StringBuilder(favouritesFragment.getString(R.string.delete_question) + " ");
                                        sb.append(customRouteEntry.name);
                                        sb.append("?");
                                        String sb2 = sb.toString();
                                        // The line with the item count is added only for a
                                        // non-empty folder, so deleting an empty group asks just
                                        // the bare question.
                                        if (arrayList.size() > 0) {
                                            sb2 = (sb2 + System.getProperty("line.separator")) + String.format(favouritesFragment.getString(R.string.myplaces_favourites_delete_group), Integer.valueOf(arrayList.size()));
                                        }
                                        CommonDlgs.buildYesNoDialogText(favouritesFragment.getActivity(), favouritesFragment.getString(R.string.myplaces_favourites), sb2, new DeleteGroupListener(favouritesFragment, customRouteEntry)).show();
                                    }
                                }
                            } else {
                                SearchableDraggableItem.Group customRouteEntry2 = favouritesFragment.adapter.currentGroup;
                                if (customRouteEntry2 != null) {
                                    CommonDlgs.showInputDialog(favouritesFragment.getActivity(), favouritesFragment.getString(R.string.myplaces_favourites), favouritesFragment.getString(R.string.myplaces_rename_group), customRouteEntry2.name, new RenameGroupListener(favouritesFragment, customRouteEntry2)).show();
                                }
                            }
                        } else {
                            favouritesFragment.addGroup();
                        }
                    } else {
                        FavouritesRecyclerAdapter placeBrowserAdapter = favouritesFragment.adapter;
                        // The folder's list is sorted in place. The ItemNameComparator flag is
                        // false for reverse order and true for ascending order.
                        // notifyDataSetChanged is needed because the adapter is not told about the
                        // reorder otherwise.
                        Collections.sort(placeBrowserAdapter.currentGroup.children, new ItemNameComparator(placeBrowserAdapter, false));
                        placeBrowserAdapter.notifyDataSetChanged();
                    }
                } else {
                    FavouritesRecyclerAdapter placeBrowserAdapter2 = favouritesFragment.adapter;
                    Collections.sort(placeBrowserAdapter2.currentGroup.children, new ItemNameComparator(placeBrowserAdapter2, true));
                    placeBrowserAdapter2.notifyDataSetChanged();
                }
                return true;
            case 1:
                MyRoutesFragment myRoutesFragment = (MyRoutesFragment) obj;
                int itemId2 = item.getItemId();
                if (itemId2 != R.id.action_sort_alphabetically_routes) {
                    if (itemId2 != R.id.action_sort_reverse_alphabetically_routes) {
                        if (itemId2 != R.id.action_add_group_routes) {
                            if (itemId2 != R.id.action_rename_group_routes) {
                                if (itemId2 != R.id.action_delete_group_routes) {
                                    return false;
                                }
                                SearchableDraggableItem currentFolder = myRoutesFragment.adapter.currentGroup;
                                if (currentFolder != null && currentFolder.name != null) {
                                    StringBuilder sb3 = new StringBuilder(myRoutesFragment.getString(R.string.delete_question) + " ");
                                    sb3.append(currentFolder.name);
                                    sb3.append("?");
                                    String sb4 = sb3.toString();
                                    // One adapter row is not counted as a group member. With 4
                                    // rows the message reports 3 items, and with 1 row the count
                                    // line is left out.
                                    if (myRoutesFragment.adapter.getItemCount() > 1) {
                                        sb4 = (sb4 + System.getProperty("line.separator")) + String.format(myRoutesFragment.getString(R.string.myplaces_favourites_delete_group), Integer.valueOf(myRoutesFragment.adapter.getItemCount() - 1));
                                    }
                                    DialogUtils.createYesNoDialogText(myRoutesFragment.getActivity(), myRoutesFragment.getString(R.string.myplaces_myroutes), sb4, new TaggedHolder((byte) 21, myRoutesFragment, currentFolder, false)).show();
                                }
                            } else {
                                SearchableDraggableItem currentFolder2 = myRoutesFragment.adapter.currentGroup;
                                DialogUtils.createInputDialogForFragment(myRoutesFragment.getActivity(), myRoutesFragment.getString(R.string.myplaces_myroutes), myRoutesFragment.getString(R.string.myplaces_rename_group), MyRoutesRecyclerAdapter.extractName(currentFolder2.name, false), new DispatchAdapter2(myRoutesFragment, (byte) 4)).show();
                            }
                        } else {
                            myRoutesFragment.showAddGroupDialog();
                        }
                    } else {
                        // As for favourites: false sorts in reverse, true sorts ascending. The new
                        // order of the stored sets is saved.
                        Collections.sort(myRoutesFragment.adapter.currentGroup.children, new ItemNameComparator(myRoutesFragment.adapter, false));
                        myRoutesFragment.adapter.saveOrder();
                        myRoutesFragment.adapter.notifyDataSetChanged();
                    }
                } else {
                    Collections.sort(myRoutesFragment.adapter.currentGroup.children, new ItemNameComparator(myRoutesFragment.adapter, true));
                    myRoutesFragment.adapter.saveOrder();
                    myRoutesFragment.adapter.notifyDataSetChanged();
                }
                return true;
            default:
                VehicleSetupFragment vehicleSetupFragment = (VehicleSetupFragment) obj;
                int itemId3 = item.getItemId();
                if (itemId3 == R.id.action_add_vehicle) {
                    AlertDialog.Builder dialogBuilderWrapper = new AlertDialog.Builder(vehicleSetupFragment.getContext());
                    dialogBuilderWrapper.setTitle(vehicleSetupFragment.getString(R.string.add_vehicle));
                    String[] stringArray = vehicleSetupFragment.getResources().getStringArray(R.array.vehicle_types);
                    // vehicle type ids start at 1
                    int i = 0;
                    // This first pass only counts the available types, so both arrays can be sized
                    // exactly. It must use the same test and the same index offset as the fill
                    // loop below. If they differ, the fill either overruns the arrays or leaves
                    // null slots.
                    for (int i2 = 0; i2 < stringArray.length; i2++) {
                        if (FlavorConfig.isVehicleTypeAllowed(vehicleSetupFragment.getContext(), VehicleType.fromCode(i2 + 1))) {
                            i++;
                        }
                    }
                    // For example, 5 type names with 3 available give arrays of length 3.
                    String[] strArr = new String[i];
                    VehicleType[] vehicleTypeArr = new VehicleType[i];
                    int i3 = 0;
                    // strArr[j] and vehicleTypeArr[j] are filled together, so a position picked in
                    // the dialog maps to the matching VehicleType even when unavailable types are
                    // skipped.
                    for (int i4 = 0; i4 < stringArray.length; i4++) {
                        VehicleType vehicleType = VehicleType.fromCode(i4 + 1);
                        if (FlavorConfig.isVehicleTypeAllowed(vehicleSetupFragment.getContext(), vehicleType)) {
                            strArr[i3] = stringArray[i4];
                            vehicleTypeArr[i3] = vehicleType;
                            i3++;
                        }
                    }
                    dialogBuilderWrapper.setItems(strArr, new AddVehicleListener(vehicleSetupFragment, vehicleTypeArr, strArr));
                    dialogBuilderWrapper.create();
                    dialogBuilderWrapper.show();
                } else if (itemId3 != R.id.action_delete_vehicle) {
                    return false;
                } else {
                    Context context = vehicleSetupFragment.getContext();
                    // Fragment.getContext() is null while the fragment is not attached to a host.
                    // In that case no delete dialog is built.
                    if (context != null) {
                        AlertDialog.Builder dialogBuilderWrapper2 = new AlertDialog.Builder(context);
                        VehicleListAdapter2 vehicleListAdapter2 = vehicleSetupFragment.carouselAdapter;
                        // currentIndex picks the vehicle whose name titles the confirmation. The
                        // removal itself is left to the positive-button listener.
                        int i5 = vehicleSetupFragment.currentIndex;
                        Vehicles vehicles = (Vehicles) vehicleListAdapter2.data;
                        dialogBuilderWrapper2.setTitle(vehicles.getItem(i5).name);
                        dialogBuilderWrapper2.setMessage(vehicleSetupFragment.getString(R.string.vehiclesmanager_remove_vehicle_message));
                        dialogBuilderWrapper2.setNegativeButton(android.R.string.no, new DialogOptions((byte) 8));
                        dialogBuilderWrapper2.setPositiveButton(android.R.string.yes, new DialogClickListener4(vehicleSetupFragment, context, (byte) 9));
                        dialogBuilderWrapper2.create().show();
                    }
                }
                return true;
        }
    }

    @Override
    public final void onCreateMenu(Menu menu, MenuInflater inflater) {
        Fragment obj = this.fragment;
        switch (this.kind) {
            case 0:
                inflater.inflate(R.menu.menu_my_places_favourites, menu);
                FavouritesFragment favouritesFragment = (FavouritesFragment) obj;
                // optionsMenu is stored before showGroup runs, so that call happens with the
                // new menu already in place.
                favouritesFragment.optionsMenu = menu;
                SearchableDraggableAdapter placeBrowserAdapter = favouritesFragment.adapter;
                // The adapter may not exist yet when the menu is created. The current group is
                // applied only once it does.
                if (placeBrowserAdapter != null) {
                    favouritesFragment.showGroup(placeBrowserAdapter.currentGroup);
                    return;
                }
                return;
            case 1:
                inflater.inflate(R.menu.menu_my_places_routes, menu);
                MyRoutesFragment myRoutesFragment = (MyRoutesFragment) obj;
                myRoutesFragment.optionsMenu = menu;
                SearchableDraggableAdapter placeBrowserAdapter2 = myRoutesFragment.adapter;
                if (placeBrowserAdapter2 != null) {
                    myRoutesFragment.setCurrentGroup(placeBrowserAdapter2.currentGroup);
                    return;
                }
                return;
            default:
                inflater.inflate(R.menu.menu_vehicle_manager, menu);
                // the last remaining vehicle cannot be deleted
                if (((Vehicles) ((VehicleSetupFragment) obj).carouselAdapter.data).getCount() < 2) {
                    menu.findItem(R.id.action_delete_vehicle).setVisible(false);
                }
                return;
        }
    }
}
