/*
 * Main menu fragment: inflates the menu, sends every button click to a single
 * DispatchingClickListener and switches among three search fragments with a bottom navigation bar.
 * onCreate creates the three search fragments and keeps them across configuration changes.
 * onCreateView adds them to the search container, hides all but the current one and registers for
 * preference and Core events. onDestroyView drops the view references and unregisters both
 * listeners. The navigate button and the layout guideline are refreshed when Core initializes, on
 * resume and when the large-buttons preference changes.
 */
package com.altevo.navigator.map;

import android.content.SharedPreferences;
import com.altevo.navigator.navigation.SimulateRoute;
import com.altevo.navigator.navigation.NavigationStatus;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.altevo.navigator.Core;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.RtgNav;
import com.altevo.navigator.search.SearchCenterAddressFragment;
import com.altevo.navigator.search.SearchCenterCoordinatesFragment;
import com.altevo.navigator.search.SearchCenterPoiActionFragment;
import com.altevo.navigator.utils.IconButton;
import com.altevo.navigator.utils.NavigateButton;

import java.util.List;

import unnamed.CommonUtils;
import unnamed.DispatchingClickListener;
import unnamed.FileLogger;
import unnamed.MenuNavigateUpdater;
import unnamed.TaggedDispatcher;
import unnamed.NavEventListener;
import unnamed.NightModeHelper;
import unnamed.PreferenceStore;
import com.altevo.navigator.billing.Discounts;
import unnamed.PurchaseCallback;

/**
 * Main menu fragment with navigate, vehicle, route info, my places, tools, map and settings buttons and search tabs.
 */
public class MenuFragment extends Fragment implements NavEventListener, SharedPreferences.OnSharedPreferenceChangeListener {


    /** What the host activity sets on the main menu (MainMenuListener). */
    public interface MainMenuActionListener {
    }

    public MainMenuActionListener listener = null;

    public PurchaseCallback helper = null;

    public SearchCenterCoordinatesFragment coordinatesFragment;


    public SearchCenterAddressFragment addressFragment;
    public SearchCenterPoiActionFragment poiActionFragment;

    /**
     * The search fragment left visible when the view is built; it starts as the address fragment.
     */
    public Fragment currentFragment;


    public View rootView = null;

    public ConstraintLayout searchContainer = null;

    public FragmentManager fragmentManager = null;


    /**
     * Bottom navigation item selected whenever the view is rebuilt; it starts as the address item.
     */
    public Integer selectedItemId = null;

    public NavigateButton navigateButton = null;

    public IconButton vehicleButton = null;

    /**
     * Read from Discounts on each view creation; it controls only the tools promo badge.
     */
    public boolean promoVisible = false;


    public final void showSearchFragment(Fragment targetFragment, String tag) {
        // The isAdded check keeps a retained fragment from being added to the container twice when
        // the view is recreated.
        if (!targetFragment.isAdded()) { // If the fragment is not already added
            FragmentManager manager = fragmentManager;
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.search_fragment_container, targetFragment, tag);
            // commitNow applies the add at once, so getFragments in onCreateView already sees the
            // fragment.
            transaction.commitNow();
        }
    }

    public Guideline guideline;

    /**
     * update guideline when visible in portrait mode only
     */
    public final void updateGuidelinePercent() {
        // Landscape is left unchanged, and a detached fragment with no context is skipped.
        if (guideline != null && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && getContext() != null) {
            SharedPreferences prefManager = PreferenceStore.getSharedPreferences(getContext());

            boolean largeButtons = prefManager.getBoolean(getString(R.string.cfg_app_large_menu_buttons), false);

            ConstraintLayout.LayoutParams gParams = (ConstraintLayout.LayoutParams) guideline.getLayoutParams();

            // Large buttons move the guideline to 60% of the height; otherwise it sits at 75%.
            gParams.guidePercent = largeButtons ? 0.6f : 0.75f;

            guideline.setLayoutParams(gParams);
        }
    }

    /**
     * show the navigate button when navigation is enabled, active, has a destination or a replay is playing; hide it otherwise
     */
    public final void updateNavigateButton() {
        // Called before Core is ready, it does nothing; onCoreInitialized calls it again later.
        if (rootView == null || !Core.isInitialized())
            return;

        NavigatorApplication app = NavigatorApplication.instance;

        boolean putEnabled = SimulateRoute.getInstance().isRunning();

        boolean freeMode = NavigationStatus.isNavigating(true);

        boolean destinationSet = RtgNav.getInstance().hasDestination();

        boolean replay = app.logSession != null && app.logSession.player != null &&
                app.logSession.player.isActive();


        // If any of the four states holds, the button is updated by MenuNavigateUpdater after
        // posting to the view's queue; if none holds, it is hidden at once.
        if (putEnabled || freeMode || destinationSet || replay) {
            rootView.post(new MenuNavigateUpdater(this, putEnabled, freeMode, replay, destinationSet));
        } else {
            navigateButton.setVisibility(View.GONE);
        }
    }

    private static final String KEY_ADDRESS = "ADDRESS";
    private static final String KEY_COORDS = "COORDS";
    private static final String KEY_POI = "POI";

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        addressFragment = new SearchCenterAddressFragment();
        poiActionFragment = new SearchCenterPoiActionFragment();
        coordinatesFragment = new SearchCenterCoordinatesFragment();

        currentFragment = addressFragment;

        selectedItemId = R.id.address_menu;

        // Retaining the instance keeps the three search fragments and the selected tab through
        // configuration changes, so only the view is rebuilt.
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_menu, container, false);

        fragmentManager = getChildFragmentManager();

        promoVisible = Discounts.isPromoActive();

        // One listener serves the navigate, vehicle, route info, my places, tools, map and
        // settings buttons.
        DispatchingClickListener listener = new DispatchingClickListener(this, (byte) 12);


        // assign button clicks

        navigateButton = rootView.findViewById(R.id.menu_navigate);

        navigateButton.setOnClickListener(listener);

        vehicleButton = rootView.findViewById(R.id.menu_select_vehicle);

        vehicleButton.setOnClickListener(listener);


        // The vehicle button gets the same listener a second time; this has no further effect.
        rootView.findViewById(R.id.menu_select_vehicle).setOnClickListener(listener);


        rootView.findViewById(R.id.menu_routeinfo).setOnClickListener(listener);
        rootView.findViewById(R.id.menu_myplaces).setOnClickListener(listener);
        rootView.findViewById(R.id.menu_tools).setOnClickListener(listener);
        rootView.findViewById(R.id.menu_map).setOnClickListener(listener);
        rootView.findViewById(R.id.menu_settings).setOnClickListener(listener);

        View promoBadge = rootView.findViewById(R.id.menu_tools_promo_badge);

        promoBadge.setVisibility((promoVisible ? View.VISIBLE : View.GONE));


        // Must run after navigateButton is assigned, because the hide branch uses it directly.
        updateNavigateButton();

        searchContainer = rootView.findViewById(R.id.search_fragment_container);

        BottomNavigationView bottomNavigationView = rootView.findViewById(R.id.bottom_navigation);
        bottomNavigationView.setOnNavigationItemSelectedListener(new TaggedDispatcher(this, 16));

        showSearchFragment(coordinatesFragment, KEY_COORDS);
        showSearchFragment(poiActionFragment, KEY_POI);
        showSearchFragment(addressFragment, KEY_ADDRESS);

        // hide all except one selected
        for (Fragment fragment : (List<Fragment>) fragmentManager.getFragments()) {
            if (fragment != currentFragment) {
                FragmentManager fragmentManager = this.fragmentManager;
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.hide(fragment);
                transaction.commitNow();
            }
        }

        bottomNavigationView.setSelectedItemId(selectedItemId);

        guideline = rootView.findViewById(R.id.guideline11);

        updateGuidelinePercent();

        // listen for preference changes
        if (getContext() != null) {
            PreferenceStore.getSharedPreferences(getContext()).registerOnSharedPreferenceChangeListener(this);
        }

        // Paired with removeListener in onDestroyView, so Core events only reach a fragment whose
        // view exists.
        Core.addListener(this);

        NightModeHelper.applyInsetsListener(rootView.findViewById(R.id.rootroot), true, true, null, getResources(), true);

        return rootView;

    }

    @Override
    public final void onDestroyView() {
        // The view references are cleared because the retained fragment outlives its view.
        rootView = null;
        searchContainer = null;
        guideline = null;
        navigateButton = null;
        vehicleButton = null;
        fragmentManager = null;

        Core.removeListener(this);

        if (getContext() != null) {
            PreferenceStore.getSharedPreferences(getContext()).unregisterOnSharedPreferenceChangeListener(this);
        }

        super.onDestroyView();
    }

    @Override
    public final void onResume() {

        super.onResume();

        // reset HUD state
        if (HUD.hidden) {
            // Opening the menu always clears the hidden HUD flag, and logs it only when it was
            // set.
            HUD.hidden = false;
            FileLogger.LOGGER.dump("HUD deactivated");
        }

        updateNavigateButton();
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        // Any other preference key is ignored.
        if (getContext() != null && key != null && key.equals(getString(R.string.cfg_app_large_menu_buttons))) {
            updateGuidelinePercent();
        }
    }

    @Override
    public final void onCoreInitialized() {
        updateNavigateButton();
    }


}
