/*
 * Runs the route info screen: a toolbar, a tab pager filled by RouteInfoPagerAdapter, and three
 * floating buttons. The pager and TabLayout are kept in sync in both directions. onCreate opens
 * the tab named by an intent extra, otherwise the tab saved in the instance state, otherwise the
 * first. onAttachFragment gives ItineraryFragment and RtgPointsFragment a reference to this
 * activity. RtgPointsFragment uses that reference to show or hide showOnMapButton. Menu items
 * either act on the fragment of the current page, found by its pager tag, or start background
 * tasks and dialogs. An OK result from any started activity is passed back to this activity's
 * caller, and the screen then closes.
 */
package com.altevo.navigator.routeinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.myplaces.MyRoutesFragment;

import unnamed.RoleDelegate;
import unnamed.MultiTypeHolder;
import unnamed.DialogUtils;
import unnamed.DispatchAdapter;
import unnamed.TaggedDelegate;
import unnamed.DispatchAdapter2;
import unnamed.NightModeHelper;
import unnamed.ResetHandler;
import unnamed.RoutePointItem;
import com.altevo.navigator.myplaces.MyRoutesRecyclerAdapter;
import unnamed.RouteInfoClickListener;

/**
 * Activity for "Route info" window.
 */
public class RouteInfoActivity extends NightModeHelper
{
    // GUI
    public TabLayout tabLayout = null;
    /**
     * The GUI fields are public because fragments reach them, e.g.
     * RtgPointsFragment.refreshRouteUi shows or hides showOnMapButton.
     */
    public ViewPager viewPager = null;
    public FloatingActionButton showOnMapButton = null;
    public FloatingActionButton navigateButton = null;
    public FloatingActionButton moreButton = null;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // pass a successful result to the caller and close
        if (resultCode == RESULT_OK)
        {
            // Closing with the same data lets a result from a screen opened here travel back to
            // whoever started the route info screen; other results go to the default handling.
            setResult(RESULT_OK, data);
            finish();
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        // apply the selected theme
        setTheme(NightModeHelper.getThemeResId(this));

        // The theme is set before super.onCreate and setContentView so that the inflated views use
        // it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_routeinfo);

        // set toolbar as action bar
        Toolbar appToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(appToolbar);
        // configure the action bar if it exists
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        
        // adjust views for window insets
        View toolbarView = findViewById(R.id.my_toolbar);
        View tabsView = findViewById(R.id.viewpager);
        NightModeHelper.setupInsets(toolbarView, tabsView, false, findViewById(R.id.fabGroup), getResources());

        // "Show on map" button
        showOnMapButton = findViewById(R.id.fabShowOnMap);
        // All three buttons share one listener class and are told apart only by the byte argument,
        // 0, 1 and 2 here.
        showOnMapButton.setOnClickListener(new RouteInfoClickListener(this, (byte) 0));

        // "Navigate" button
        navigateButton = findViewById(R.id.fabNavigate);
        navigateButton.setOnClickListener(new RouteInfoClickListener(this, (byte) 1));

        // "More" button
        moreButton = findViewById(R.id.fabMore);
        moreButton.setOnClickListener(new RouteInfoClickListener(this, (byte) 2));

        // get the reference of TabLayout
        tabLayout = findViewById(R.id.tabs);
        // get the reference of ViewPager
        viewPager = findViewById(R.id.viewpager);
        // initializing the pager adapter
        FragmentManager fm = getSupportFragmentManager();
        // The page count is taken from the tabs declared in the layout, so pager pages and tabs
        // stay one to one.
        int tabCount = tabLayout.getTabCount();
        RouteInfoPagerAdapter adapter = new RouteInfoPagerAdapter(fm, 1, (byte) 1);
        adapter.tabCount = tabCount;
        viewPager.setAdapter(adapter);
        // keep TabLayout in sync with ViewPager
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // set a tab listener
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));

        // check for "open_tab" extra
        Intent intent = getIntent();
        // The extra takes priority over saved state, and because a recreated activity keeps the
        // same intent, the extra's tab is reopened after recreation too.
        if (intent.hasExtra(getString(R.string.extra_open_tab)))
        {
            // try to open appropriate tab
            int tabIndex = intent.getIntExtra(getString(R.string.extra_open_tab), 0);
            // ViewPager clamps an out-of-range index to the first or last page, so an invalid
            // extra does not fail.
            viewPager.setCurrentItem(tabIndex);
        }
        else if (savedInstanceState != null)
        {
            // restore active tab
            int tabIndex = savedInstanceState.getInt(getString(R.string.cfg_active_tab));
            viewPager.setCurrentItem(tabIndex);
        }
        else
        {
            // nothing interesting => open first tab
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        // The selected tab position matches the pager page because of the two listeners set in
        // onCreate.
        super.onSaveInstanceState(outState);
        // save active tab
        outState.putInt(getString(R.string.cfg_active_tab), tabLayout.getSelectedTabPosition());
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_route_info, menu);
        return true;
    }

    @Override
    public final void onAttachFragment(Fragment fragment)
    {
        // RtgPointsFragment retains its instance, so it is attached again to each new activity
        // after recreation; this hook refreshes its activity reference every time.
        if (fragment instanceof ItineraryFragment)
        {
            // pass pointer to Activity
            ItineraryFragment caller = (ItineraryFragment) fragment;
            caller.routeInfoActivity = this;
        }
        else
        if (fragment instanceof RtgPointsFragment)
        {
            // pass pointer to Activity
            RtgPointsFragment caller = (RtgPointsFragment) fragment;
            caller.routeInfoActivity = this;
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle item selection
        final Fragment fragment;
        // Items for the other tabs break out of the switch when the current page does not match,
        // and still end up reported as handled.
        switch (item.getItemId())
        {
            case R.id.action_simulate:
                // Simulation is handled here for any tab: a ResetHandler task is run with this
                // activity and a DispatchAdapter2 callback.
                new ResetHandler(this, 4, new DispatchAdapter2(this, (byte) 13), (byte) 0).execute();
                return true;
            case R.id.action_share:
                // The fragment of the current page is found by its pager tag, a fixed prefix
                // followed by the current position; if that page is not an ItineraryFragment,
                // nothing is shared.
                fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:2131428936:" + viewPager.getCurrentItem());
                if (fragment instanceof ItineraryFragment)
                {
                    // The fragment's own activity serves as the context, and the sharing work
                    // itself lies in the MultiTypeHolder callback.
                    ResetHandler r = new ResetHandler(((ItineraryFragment) fragment).getActivity(), 5, new MultiTypeHolder((ItineraryFragment) fragment, (byte) 25), (byte) 0);
                    r.execute();
                    return true;
                }
                break;
            case R.id.action_calculate_route:
                fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:2131428936:" + viewPager.getCurrentItem());
                if (fragment instanceof ItineraryFragment)
                {
                    ResetHandler runnable = new ResetHandler(((ItineraryFragment) fragment).getActivity(), 5,  new DispatchAdapter((ItineraryFragment) fragment, (byte) 24), (byte) 0);
                    runnable.execute();
                    return true;
                }
                break;
            case R.id.action_save_as:
                // The save dialog gets a new routes adapter created with this activity and a null
                // second argument.
                MyRoutesFragment.showSaveRoutesDialog(this, new MyRoutesRecyclerAdapter(this, null));
                return true;
            case R.id.action_delete_all:
                // The deletion runs only through the dialog's callback, after the user answers the
                // question.
                DialogUtils.createQuestionDialog(this, R.string.routing_points, R.string.rtginfo_want_delete_all, 0, 0, -1, new TaggedDelegate(this, (byte) 10)).show();
                return true;
            case R.id.action_delete_all_waypoints:
                DialogUtils.createQuestionDialog(this, R.string.routing_points, R.string.rtginfo_want_delete_all_waypoints, 0, 0, -1, new RoleDelegate(this, (byte) 10)).show();
                return true;
            case R.id.action_select_all:
                fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:2131428936:" + viewPager.getCurrentItem());
                if (fragment instanceof RtgPointsFragment)
                {
                    // mark all items in routing points fragment as selected
                    for (int i = 0; i < ((RtgPointsFragment) fragment).adapter.items.size(); i++)
                    {
                        // Each list item is cast to RoutePointItem; selecting a point means
                        // clearing its bypassed flag, and notifyDataSetChanged then redraws the
                        // list.
                        RoutePointItem routePoint = (RoutePointItem) ((RtgPointsFragment) fragment).adapter.items.get(i);
                        routePoint.value.bypassed = false;
                    }
                    ((RtgPointsFragment) fragment).adapter.notifyDataSetChanged();
                    return true;
                }
                break;
            case R.id.action_deselect_all:
                fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:2131428936:" + viewPager.getCurrentItem());
                if (fragment instanceof RtgPointsFragment)
                {
                    // mark all items in routing points fragment as deselected
                    for (int i = 0; i < ((RtgPointsFragment) fragment).adapter.items.size(); i++)
                    {
                        RoutePointItem routePoint = (RoutePointItem) ((RtgPointsFragment) fragment).adapter.items.get(i);
                        // Deselecting sets bypassed on every point, the reverse of the select-all
                        // case above.
                        routePoint.value.bypassed = true;
                    }
                    ((RtgPointsFragment) fragment).adapter.notifyDataSetChanged();
                    return true;
                }
                break;
            case R.id.action_reverse_route:
                fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:2131428936:" + viewPager.getCurrentItem());
                if (fragment instanceof RtgPointsFragment)
                {
                    // After the engine reverses the route, refreshRouteUi rebuilds the list and
                    // the show-on-map button, and stops navigation or simulation if no destination
                    // is left.
                    RtgNav navigator = RtgNav.getInstance();
                    // launch the command
                    navigator.reverseRoute();
                    // update GUI
                    ((RtgPointsFragment) fragment).refreshRouteUi();
                    return true;
                }
                break;
            case R.id.action_optimise:
                fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:2131428936:" + viewPager.getCurrentItem());
                if (fragment instanceof RtgPointsFragment)
                {
                    // Same flow as reversing: the engine reorders the waypoints, then the list and
                    // buttons are rebuilt from the new routing set.
                    RtgNav navigator = RtgNav.getInstance();
                    // launch the command
                    navigator.optimiseWaypointsOrder();
                    // update GUI
                    ((RtgPointsFragment) fragment).refreshRouteUi();
                    return true;
                }
                break;
            default:
                // Items not listed here, such as the up arrow enabled in onCreate, go to the base
                // class.
                return super.onOptionsItemSelected(item);
        }
        // the item is handled even when the current tab does not match it
        return true;
    }
}
