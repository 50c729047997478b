/*
 * Shows saved routes as a RecyclerView list in the my-places pager and opens name dialogs for
 * saving the active routing set, adding groups and renaming groups. onCreateView creates the
 * adapter with a RoutesHolder bound to this fragment. setCurrentGroup and onResult then change
 * which group is displayed and pass search text to the adapter's filter. Saving is refused with a
 * warning when the routing set from RtgNav is empty. hostActivity is set only while the fragment
 * is attached.
 */
package com.altevo.navigator.myplaces;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.myplaces.SearchableDraggableItem.Group;
import com.altevo.navigator.routeinfo.RouteInfoActivity;

import unnamed.DialogUtils;
import unnamed.MyPlacesMenuCallback;
import unnamed.RoleDelegate;
import unnamed.RoutesHolder;
import unnamed.StringListener;
import unnamed.TabInfo;
import unnamed.TaggedHolder;

public class MyRoutesFragment extends Fragment implements StringListener, MyPlacesFragmentPagerAdapter.MultiSelectFragment
    {
//----------------------------------------------------------------//

    public Activity hostActivity;
    public RecyclerView recyclerView;
    public MyRoutesRecyclerAdapter adapter;
    public Menu optionsMenu;
    public TextView emptyView;
    public ActionMode actionMode;

//----------------------------------------------------------------//

    static public void showSaveRoutesDialog(FragmentActivity activity, MyRoutesRecyclerAdapter adapter)
        {
        String name;

        if (RtgNav.getInstance().activeRoutingSet().length == 0)
            {
            DialogUtils.createWarningDialogWithListener(activity,
                    R.string.warning_caption, R.string.rtginfo_save_empty, 0,
                    null).show();
            return;
            }

        // The default name comes from the root group, whichever group is on screen.
        name = SearchableDraggableAdapter.defaultGroupName(SearchableDraggableItem.Type.Route, adapter.rootGroup, activity);
        DialogUtils.createInputDialogForFragment(activity, activity.getString(R.string.myplaces_myroutes),
                activity.getString(R.string.rtginfo_save_msg), name,
                new TaggedHolder(adapter, activity, (byte) 22)).show();
        }

    @Override
    public final void clearSelection()
        {
        if (actionMode != null)
            {
            actionMode.finish();
            actionMode = null;
            }
        }

    /**
     * Same check and default name as showSaveRoutesDialog, but the confirmed name goes to a
     * RoutesHolder bound to this fragment.
     */
    @Override
    public final void runSelectionAction()
        {
        String name;

        if (RtgNav.getInstance().activeRoutingSet().length == 0)
            {
            DialogUtils.createWarningDialog(getActivity(), R.string.rtginfo_save_empty).show();
            return;
            }

        name = SearchableDraggableAdapter.defaultGroupName(SearchableDraggableItem.Type.Route, adapter.rootGroup, getActivity());
        DialogUtils.createInputDialogForFragment(getActivity(), getString(R.string.myplaces_myroutes),
                getString(R.string.rtginfo_save_msg), name, new RoutesHolder(this)).show();
        }

    public final void showAddGroupDialog()
        {
        RoleDelegate dlg;

        // Reads adapter, so it can run only after onCreateView.
        String name = SearchableDraggableAdapter.defaultGroupName(SearchableDraggableItem.Type.Group, adapter.rootGroup, getContext());
        dlg = new RoleDelegate(this, (byte) 0);
        DialogUtils.createInputDialogForFragment(getActivity(), getString(R.string.myplaces_myroutes),
                getString(R.string.myplaces_fill_group_name), name, dlg).show();
        }

    public final void showRenameGroupDialog(String uniqueID, SearchableDraggableItem group, int groupPos)
        {
        String msg;
        String tag;

        msg = getResources().getString(R.string.myplaces_myroutes);
        tag = getResources().getString(R.string.myroutes_rename);
        // The dialog is filled with the name extracted from the unique ID, while the full ID goes
        // in the callback as currentName, together with the entry and its list position.
        String name = MyRoutesRecyclerAdapter.extractName(uniqueID, false);

        TabInfo callback = new TabInfo();
        callback.owner = this;
        callback.entry = group;
        callback.position = groupPos;
        callback.currentName = uniqueID;

        DialogUtils.createInputDialogForFragment(getActivity(), msg,
                tag, name, callback).show();
        }

    /**
     * A null group is ignored. Otherwise the adapter's list becomes the group's own children,
     * add-group is shown only at the root, and rename and delete only in a subfolder; optionsMenu
     * must already be set.
     */
    public final void setCurrentGroup(Group group)
        {
        if (group == null)
            return;

        adapter.currentGroup = group;
        adapter.items = group.children;
        adapter.notifyDataSetChanged();

        boolean isGroup = adapter.isInSubfolder();
        optionsMenu.findItem(R.id.action_add_group_routes).setVisible(!isGroup);
        optionsMenu.findItem(R.id.action_rename_group_routes).setVisible(isGroup);
        optionsMenu.findItem(R.id.action_delete_group_routes).setVisible(isGroup);
        }

    public final void updateEmptyView()
        {
        // Checks the root, so an empty subfolder still shows the list.
        if (adapter.rootGroup.children.isEmpty())
            {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
            }
        else
            {
            emptyView.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            }
        }

//----------------------------------------------------------------//

    @Override
    public final void onAttach(@NonNull Context context)
        {
        super.onAttach(context);
        if (context instanceof Activity)
            {
            hostActivity = (Activity) context;
            }
        }

    @Override
    public final void onDetach()
        {
        super.onDetach();
        hostActivity = null;
        }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
        View view = inflater.inflate(R.layout.fragment_myroutes, container, false);
        // Each new view gets a new adapter, which replaces the previous one.
        adapter = new MyRoutesRecyclerAdapter(getContext(), new RoutesHolder(this));

        // set up the RecyclerView
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recyclerView.setAdapter(adapter);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        ( ( SimpleItemAnimator ) recyclerView.getItemAnimator() ).setSupportsChangeAnimations(false);

        emptyView = (TextView) view.findViewById(R.id.empty);
        updateEmptyView();

        return view;
        }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
        {
        // The menu provider goes away with the view lifecycle and is active only while RESUMED.
        requireActivity().addMenuProvider(new MyPlacesMenuCallback(this, (byte) 1),
                getViewLifecycleOwner(), Lifecycle.State.RESUMED);
        }

    @Override
    public final void onResult(String s)
        {
        // Filter text that arrives before onCreateView is dropped; null becomes an empty filter.
        if (adapter != null)
            {
            if (s == null)
                {
                s = "";
                }
            adapter.applyFilter(s);
            }
        }

//----------------------------------------------------------------//

    }
