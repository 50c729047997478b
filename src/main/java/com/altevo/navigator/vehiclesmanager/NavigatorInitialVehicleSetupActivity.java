/*
 * An activity that sets its theme from getThemeResId before super.onCreate, so the theme is in
 * place before views are inflated, then shows activity_vehicle_initial_setup. On first creation it
 * adds a VehicleSetupFragment with EXTRA_LAUNCHED_FROM_INITIAL_SETUP set to true; that fragment
 * then shows its OK controls and finishes this activity with RESULT_OK once it applies the choice.
 */
package com.altevo.navigator.vehiclesmanager;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.altevo.navigator.R;

import unnamed.CommonUtils;
import unnamed.NightModeHelper;

public class NavigatorInitialVehicleSetupActivity extends NightModeHelper {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setTheme(getThemeResId(this));

        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_vehicle_initial_setup);

        // Load the default vehicle settings fragment
        if (savedInstanceState == null) {
            // Runs only on first creation: after recreation the FragmentManager restores the
            // fragment with its arguments, and adding it again would stack a second copy.
            Bundle args = new Bundle();
            args.putBoolean("com.altevo.navigator.EXTRA_LAUNCHED_FROM_INITIAL_SETUP", true);
            FragmentManager manager = getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = CommonUtils.newFragmentTransaction(manager, manager);
            transaction.setReorderingAllowed(true);
            transaction.add(R.id.fragment_container, VehicleSetupFragment.class, args);
            transaction.commit();
        }

    }
}
