package com.altevo.navigator.map;

import com.altevo.navigator.RtgNav;
import com.altevo.navigator.utils.ActionCheckerBase;

/**
 * Once the check passes, a simulation is marked pending and the map screen is shown.
 */
class MapActivity$33 implements ActionCheckerBase.OnResultListener {
    public MapActivity$33() {
    }

    @Override // com.altevo.navigator.utils.ActionCheckerBase.OnResultListener
    public void onResult() {
        MapActivity.restoreNavigationMode();
        RtgNav.getInstance().pendingSimulation = true;
        MapActivity.fragmentsManager.showScreen("MAP");
        MapActivity.fragmentsManager.refresh();
    }
}
