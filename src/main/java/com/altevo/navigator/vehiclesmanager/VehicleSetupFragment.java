/*
 * Lets the user pick the active vehicle from a horizontal snapping carousel and edit its
 * properties on tabbed ViewPager2 pages. onViewCreated moves the vehicle of the preferred type to
 * the front, makes it active on first launch, then wires the carousel, the tabs and the pages, and
 * restores the tab and profile name. onPause calls applySelection, which saves the profile and
 * activates the vehicle at currentIndex; when started from the initial setup, it also finishes the
 * activity with RESULT_OK.
 */
package com.altevo.navigator.vehiclesmanager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearSnapHelper;
import unnamed.UiRunnable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.utils.HorizontalCarouselRecyclerView;

import unnamed.CallbackDispatcher;
import unnamed.ConfigEntry;
import unnamed.DelegatingClickListener;
import unnamed.FlavorConfig;
import unnamed.LayoutCallback;
import unnamed.Logger2;
import unnamed.MyPlacesMenuCallback;
import unnamed.SnapScrollListener;
import unnamed.TabSelectionListener;
import unnamed.UiRunnable;
import unnamed.VehicleListAdapter2;
import unnamed.VehicleParametersAttachListener;
import unnamed.VehicleType;

/**
 * Lets the user choose the active vehicle and edit its parameters.
 */
public class VehicleSetupFragment extends Fragment {

    /**
     * Saved under profileNameKey and used to find selectedIndex when the view is built again.
     */
    public String profileName;
    /**
     * Read from the fragment arguments in onViewCreated; it decides whether the setup-only
     * controls are shown and whether applySelection finishes the activity.
     */
    public boolean launchedFromSetup;
    public ViewPager2 viewPager;
    public TabLayout tabLayout;
    public HorizontalCarouselRecyclerView carousel;
    public ImageView arrowLeft;
    public ImageView arrowRight;

    public Button okButton;
    public static final int DEFAULT_TAB = 0;
    public final String profileNameKey = "STATE_PROFILE_NAME";

    /**
     * Carousel index of profileName; the range check before scrolling means a missing name does
     * not scroll.
     */
    public int selectedIndex;
    public VehiclesProfile profile;
    public VehicleListAdapter2 carouselAdapter;
    public LinearSnapHelper snapHelper;
    // Item index in viewport
    public int currentIndex;

    /**
     * The layout passed here is inflated by Fragment's own onCreateView.
     */
    public VehicleSetupFragment() {
        super(R.layout.fragment_vehicle_setup);
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Registered in onAttach, before any child fragment can attach, so every child fragment
        // that attaches reaches this listener.
        getChildFragmentManager().addFragmentOnAttachListener(new VehicleParametersAttachListener(this));
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Every pause saves and applies the choice; when launched from setup, any pause therefore
        // also finishes the activity.
        applySelection();
    }
    /**
     * Process the changes made in the current fragment
     */
    public final void applySelection() {
        // The profile is saved before the active profile is switched to the carousel's current
        // item.
        profile.saveProfile();
        // set active profile
        VehiclesProfile.getInstance().setActiveProfile(((Vehicles) carouselAdapter.data).getItem(currentIndex).name, false);
        if (launchedFromSetup) {
            // if launched from setup, finish the activity
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putString(profileNameKey, profileName);
        if (viewPager != null) {
            // The tab index is stored under a string resource key and read back near the end of
            // onViewCreated.
            outState.putInt(getString(R.string.cfg_active_tab), viewPager.getCurrentItem());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        NavigatorApplication app = NavigatorApplication.instance;

        profile = VehiclesProfile.getInstance();

        okButton = view.findViewById(R.id.okButton);
        okButton.setOnClickListener(new DelegatingClickListener(this, (byte) 18));
        arrowLeft = view.findViewById(R.id.arrow_left);
        arrowRight = view.findViewById(R.id.arrow_right);

        // Both arrows share one Animation instance, so they pulse in step.
        Animation fadeScaleAnim = AnimationUtils.loadAnimation(getContext(), R.anim.fade_scale);
        arrowLeft.startAnimation(fadeScaleAnim);
        arrowRight.startAnimation(fadeScaleAnim);
        carousel = view.findViewById(R.id.item_list);
        carousel.setHasFixedSize(true);
        // the type picked in the initial setup, else the flavour's default
        VehicleType vehicleType = FlavorConfig.vehicleTypeFromName(PreferenceManager.getDefaultSharedPreferences(getContext())
                .getString(getString(R.string.pref_vehicle_profiles_header), FlavorConfig.vehicleTypeName(FlavorConfig.getDefaultVehicleType(getContext()))));
        // Stays null when no vehicle's kind matches the preferred type.
        String initialVehicle = null;
        Vehicles vehicles = VehiclesProfile.getInstance().getVehicles(getContext());

        // move the default vehicle in the list to the leftmost position and find its name
        for (int i = 0; i < vehicles.getCount(); i++) {
            // Only the first match is moved, because of the break. Example: kinds [car, truck,
            // bus] with type truck become [truck, car, bus].
            if (vehicles.getItem(i).kind.equals(vehicleType)) {
                ConfigEntry defaultVehicle = vehicles.getItem(i);
                vehicles.removeItem(defaultVehicle.value);
                int index = 0;
                if (vehicles.items.size() >= index) {
                    vehicles.items.add(index, defaultVehicle);
                }
                initialVehicle = defaultVehicle.name;
                break;
            }
        }
        // if it's the first launch, set the default vehicle as active, otherwise do nothing
        if (!PreferenceManager.getDefaultSharedPreferences(getContext())
                .getBoolean(getString(R.string.cfg_default_vehicle_type_set), false)) {
            // The flag written next makes this happen only on the first run.
            VehiclesProfile.getInstance().setActiveProfile(initialVehicle, false);
            PreferenceManager.getDefaultSharedPreferences(getContext()).edit()
                    .putBoolean(getString(R.string.cfg_default_vehicle_type_set), true).apply();
        }

        carouselAdapter = new VehicleListAdapter2((byte) 0);
        carouselAdapter.data = vehicles;

        carousel.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The posted UiRunnable runs later on the UI thread, after onViewCreated has returned.
        carousel.post(new UiRunnable(carousel, (byte) 23));
        carousel.setAdapter(carouselAdapter);
        int[] viewsToChangeColor = new int[]{R.id.list_item_background, R.id.list_item_text};
        carousel.setViewsToChangeColor(viewsToChangeColor);

        // The snap helper settles the nearest item into place after a scroll; the listeners below
        // observe those scrolls.
        snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(carousel);
        carousel.addOnScrollListener(new SnapScrollListener(snapHelper));
        carousel.addOnScrollListener(new LayoutCallback(this, (byte) 2));

        tabLayout = view.findViewById(R.id.tabs);
        viewPager = view.findViewById(R.id.viewpager);

        // Counts the tabs defined in the layout, before the optional engine tab is added.
        int itemCount = tabLayout.getTabCount();

        VehiclePropertiesFragmentPagerAdapter adapter = new VehiclePropertiesFragmentPagerAdapter(this, itemCount);
        adapter.hasHeaderPage = true;
        viewPager.setAdapter(adapter);
        // Create the extra Routing Engine Parameters tab
        if(!(app.testingLevel == 1)) {
            // Create RTG Engine tab
            TabLayout.Tab rtgEngineTab = tabLayout.newTab();
            View tabView = rtgEngineTab.parent;
            // If this returns, the rest of onViewCreated is skipped, including the page callbacks,
            // the argument read and the carousel scroll.
            if (tabView == null) {
                Logger2.error("Tab not attached to a TabLayout");
                return;
            }
            rtgEngineTab.setText(tabView.getResources().getText(R.string.vehicleproperties_rtg_engine_params));
            // Inserted at index 2 and selected only when the layout had no tabs.
            tabLayout.addTab(rtgEngineTab, 2, tabLayout.getTabCount() == 0);
            // Because the view pager is already existing, we need to notify changes of data.
            adapter.itemCount = tabLayout.getTabCount();
            adapter.notifyDataSetChanged();
        }

        // The page callback and the tab listener, both on this fragment, keep the pager and the
        // tabs in step.
        viewPager.registerOnPageChangeCallback(new CallbackDispatcher(this, (byte) 3));
        tabLayout.addOnTabSelectedListener(new TabSelectionListener(this, (byte) 4));
        if (savedInstanceState != null) {
            // Select last selected tab; the page callback above selects its tab too
            viewPager.setCurrentItem(savedInstanceState.getInt(getString(R.string.cfg_active_tab)));
        }

        // requireArguments throws when the fragment was added without arguments.
        this.launchedFromSetup = requireArguments().getBoolean("com.altevo.navigator.EXTRA_LAUNCHED_FROM_INITIAL_SETUP");

        // Outside the initial setup, the bottom bar, shadow, hint text and OK button are hidden.
        if (!launchedFromSetup) {
            view.findViewById(R.id.bottomView).setVisibility(View.GONE);
            view.findViewById(R.id.shadow).setVisibility(View.GONE);
            view.findViewById(R.id.textView15).setVisibility(View.GONE);
            okButton.setVisibility(View.GONE);
        }

        // On first creation the name comes from the active profile; after recreation, from the
        // saved state.
        if (savedInstanceState == null) {
            profileName = VehiclesProfile.getInstance().getActiveProfileName();
            selectedIndex = carouselAdapter.indexOfVehicle(profileName);
        } else {
            profileName = savedInstanceState.getString(profileNameKey);
            selectedIndex = carouselAdapter.indexOfVehicle(profileName);
        }

        int vehicleCount = ((Vehicles) carouselAdapter.data).getCount();

        if (selectedIndex >= 0 && selectedIndex < vehicleCount) {
            if (carousel.getLayoutManager() != null) {
                carousel.smoothScrollToPosition(selectedIndex);
            }
        }

        // The menu provider is tied to the view lifecycle: it is active while RESUMED and removed
        // when the view is destroyed.
        requireActivity().addMenuProvider(new MyPlacesMenuCallback(this, (byte) 2), getViewLifecycleOwner(), Lifecycle.State.RESUMED);
    }
}
