/*
 * Worker thread that runs the NAVIGATION action checks with the service's car context. Once the
 * checks pass, NavigationCheckResultListener starts guidance.
 */
package com.altevo.navigator.auto.support;

import com.altevo.navigator.utils.ActionCheckerAuto;
import com.altevo.navigator.utils.ActionCheckerBase;

class NavigationStartThread extends Thread {
    public final NavigationService service;

    NavigationStartThread(NavigationService service) {
        this.service = service;
    }

    /**
     * startChecks is invoked on this new thread, not on the caller's.
     */
    @Override
    public void run() {
    	// zde jsme v nove vytvorenem threadu
    	new ActionCheckerAuto(this.service.carContext, ActionCheckerBase.CheckType.NAVIGATION,
                new NavigationCheckResultListener(this)).startChecks();
    }
}
