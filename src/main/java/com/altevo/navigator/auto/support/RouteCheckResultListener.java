/*
 * After the CALCULATE checks pass, starts a GPS route calculation with the service's car context.
 * The result goes to RouteCalculationFinishedListener.
 */
package com.altevo.navigator.auto.support;

import com.altevo.navigator.utils.ActionCheckerBase;
import com.altevo.navigator.utils.RouteCalculator;

class RouteCheckResultListener implements ActionCheckerBase.OnResultListener {
    public final RouteCalculationThread thread;

    RouteCheckResultListener(RouteCalculationThread thread) {
        this.thread = thread;
    }

    @Override
    public void onResult() {
        RouteCalculator.calculateGpsRoute(this.thread.service.carContext,
                new RouteCalculationFinishedListener(this));
    }
}
