/*
 * Runs after the action check passes. It restores the navigation mode, marks a simulation as
 * pending on the routing singleton, and shows and refreshes the MAP screen.
 */
package com.altevo.navigator.map;

import com.altevo.navigator.RtgNav;
import com.altevo.navigator.utils.ActionCheckerBase;

class SimulationCheckResultListener implements ActionCheckerBase.OnResultListener {
    public SimulationCheckResultListener() {
    }

    @Override // com.altevo.navigator.utils.ActionCheckerBase.OnResultListener
    public void onResult() {
        // Runs on the thread that calls onResult; unlike StartNavigationCheckListener, nothing is
        // posted to the UI thread.
        MapActivity.restoreNavigationMode();
        RtgNav.getInstance().pendingSimulation = true;
        MapActivity.fragmentsManager.showScreen("MAP");
        MapActivity.fragmentsManager.refresh();
    }
}
