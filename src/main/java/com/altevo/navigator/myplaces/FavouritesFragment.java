/*
 * Shows the favourites tree as a RecyclerView list in the my-places pager and lets the user add
 * places and groups. onCreateView builds a FavouritesRecyclerAdapter on the application's
 * favourites root group and stores it in the public adapter field. showGroup then changes which
 * group is displayed, refreshAdapter redraws the list, and onResult passes search text to the
 * adapter's filter. runSelectionAction and addGroup open name dialogs whose listeners receive this
 * fragment. hostActivity is set only between onAttach and onDetach, so code that reads it must run
 * while the fragment is attached.
 */
package com.altevo.navigator.myplaces;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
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

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.myplaces.SearchableDraggableItem.Group;
import com.altevo.navigator.utils.CommonDlgs;
import com.altevo.navigator.utils.StringComparator;

import unnamed.DialogUtils;
import unnamed.GpsLocationTracker;
import unnamed.MyPlacesMenuCallback;
import unnamed.StringListener;

public class FavouritesFragment extends Fragment implements StringListener, MyPlacesFragmentPagerAdapter.MultiSelectFragment
    {
//----------------------------------------------------------------//

    public Activity hostActivity;
    public RecyclerView recyclerView;
    public FavouritesRecyclerAdapter adapter;
    public TextView emptyView;
    /**
     * showGroup reads this to toggle the group actions, but this class never assigns it, so it
     * must be set before showGroup runs.
     */
    public Menu optionsMenu;
    public ActionMode actionMode;

//----------------------------------------------------------------//

    @Override
    public final void clearSelection()
        {
        // With no selection mode active there is nothing to end, so repeated calls do nothing.
        if (actionMode != null)
            {
            actionMode.finish();
            actionMode = null;
            }
        }

    @Override
    public final void runSelectionAction()
        {
        Location loc;
        GpsLocationTracker tracker;
        int lat;
        int lon;
        int elevation;
        NavigatorApplication app;
        NewPlaceInputListener callback;

        // Only the tracker's last known fix is used; with no fix a warning is shown instead of the
        // name dialog.
        tracker =  GpsLocationTracker.getInstance(getContext());
        loc = tracker.getLastLocation();
        if (loc != null)
            {
            // degrees to thousandths of an arc second
            lat = (int) Math.round(loc.getLatitude() * 3600000);
            // As with latitude, one degree becomes 3,600,000 units, so 12.5° E gives 45,000,000;
            // the largest value, 180°, gives 648,000,000, which still fits in an int.
            lon = (int) Math.round(loc.getLongitude() * 3600000);
            // Rounded to whole units; a fix without altitude reports 0.
            elevation = (int) Math.round(loc.getAltitude());

            app = (NavigatorApplication) getActivity().getApplication();
            String name = SearchableDraggableAdapter.defaultGroupName(SearchableDraggableItem.Type.Place,
                    app.favoritesManager.getRootGroup(), app.getApplicationContext());
            Context context = getContext();
            // The listener keeps the converted coordinates, so the place is created only when the
            // user confirms a name.
            callback = new NewPlaceInputListener(this, lat, lon, elevation);
            CommonDlgs.buildInputDialog(context, R.string.myplaces_favourites,
                    R.string.myplaces_fill_name, name, callback).show();
            }
        else
            DialogUtils.createWarningDialog(getContext(), R.string.my_places_no_gps).show();
        }

    public final void refreshAdapter()
        {
        NavigatorApplication app;

        app = (NavigatorApplication) hostActivity.getApplication();
        // Stops here when no favourites manager is loaded; onCreateView then built no adapter
        // either.
        if (app.favoritesManager == null)
            return;

        adapter.notifyDataSetChanged();
        }

    public final void addGroup()
        {
        FragmentActivity activity;
        NavigatorApplication app;

        activity = getActivity();
        String title = getString(R.string.myplaces_favourites);
        String msg = getString(R.string.myplaces_fill_group_name);
        app = (NavigatorApplication) getActivity().getApplication();
        String name = SearchableDraggableAdapter.defaultGroupName(SearchableDraggableItem.Type.Group,
                app.favoritesManager.getRootGroup(), app.getApplicationContext());
        CommonDlgs.showInputDialog(activity, title, msg, name,
                new NewGroupInputListener(this)).show();
        }

    public final void showGroup(Group group)
        {
        if (group == null)
            return;

        // The adapter is pointed at the group's own child list, not a copy, so changes made
        // through adapter.items change the group itself.
        adapter.currentGroup = group;
        adapter.items = group.children;
        adapter.notifyDataSetChanged();

        // Inside a subfolder, add-group is hidden and rename and delete are shown; at the root it
        // is the reverse.
        boolean isGroup = adapter.isInSubfolder();
        optionsMenu.findItem(R.id.action_add_group_favorites).setVisible(!isGroup);
        optionsMenu.findItem(R.id.action_rename_group_favorites).setVisible(isGroup);
        optionsMenu.findItem(R.id.action_delete_group_favorites).setVisible(isGroup);
        }

    public final void updateEmptyView()
        {
        // Tests the root group rather than the group on screen, so an empty subfolder still shows
        // the list and only an empty root shows the empty text.
        boolean isEmpty = adapter.rootGroup.children.isEmpty();

        if (isEmpty)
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
        // A context that is not an Activity leaves hostActivity unchanged.
        if (context instanceof Activity)
            hostActivity = (Activity) context;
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
        NavigatorApplication app;

        View view = inflater.inflate(R.layout.fragment_favourites, container, false);

        app = (NavigatorApplication) hostActivity.getApplication();
        // With no favourites manager the fragment has no view and adapter stays unset.
        if (app.favoritesManager == null)
            return null;

        Context context = getContext();
        Group root = app.favoritesManager.getRootGroup();
        FavouritesAdapterListener listener = new FavouritesAdapterListener(this);
        // The adapter starts at the root and shows the root's children; showGroup moves
        // currentGroup later.
        FavouritesRecyclerAdapter bookmarkAdapter = new FavouritesRecyclerAdapter();
        bookmarkAdapter.rootGroup = root;
        bookmarkAdapter.currentGroup = root;
        bookmarkAdapter.items = root.children;
        bookmarkAdapter.listener = listener;
        bookmarkAdapter.context = context;
        bookmarkAdapter.comparator = new StringComparator(context);
        adapter = bookmarkAdapter;

        // set up the RecyclerView
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recyclerView.setAdapter(adapter);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // Turning off change animations keeps rows from cross-fading when change notifications
        // rebind them.
        SimpleItemAnimator animator = ( SimpleItemAnimator ) recyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);

        emptyView = (TextView) view.findViewById(R.id.empty);
        // This must come after both recyclerView and emptyView are assigned, because it toggles
        // both.
        updateEmptyView();

        return view;
        }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
        {
        FragmentActivity activity;

        activity = requireActivity();
        // The menu provider follows the view lifecycle and is active only while RESUMED.
        MyPlacesMenuCallback menuProvider = new MyPlacesMenuCallback(this, (byte) 0);
        activity.addMenuProvider(menuProvider,
                getViewLifecycleOwner(), Lifecycle.State.RESUMED);
        }

    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState)
        {
        super.onActivityCreated(savedInstanceState);
        refreshAdapter();
        }

    @Override
    public final void onResult(String s)
        {
        // Search text that arrives before the view exists is dropped, because adapter is still
        // null; a null string becomes an empty filter.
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
