package com.altevo.navigator.auto.support;

import com.altevo.navigator.utils.ActionCheckerAuto;
import com.altevo.navigator.utils.ActionCheckerBase;

// Thread that runs the pre-calculation checks and then calculates a route from the GPS position.
class RouteCalculationThread extends Thread {
    public final NavigationService service;

    RouteCalculationThread(NavigationService service) {
        this.service = service;
    }

    @Override
    public void run() {
    	// zde jsme v nove vytvorenem threadu
        new ActionCheckerAuto(this.service.carContext, ActionCheckerBase.CheckType.CALCULATE,
                new RouteCheckResultListener(this)).startChecks();
    }
}
