/*
 * Completes a navigation start once the NAVIGATION checks pass. It updates the map mode, marks a
 * route as selected and starts guidance from the GPS source. It then posts the foreground start of
 * the service to the main looper.
 */
package com.altevo.navigator.auto.support;

import android.os.Handler;
import android.os.Looper;

import com.altevo.navigator.RtgNav;
import com.altevo.navigator.navigation.NavigationStatus;
import com.altevo.navigator.utils.ActionCheckerBase;

/**
 * Result callback for the checks that NavigationStartThread starts. It keeps that thread only to
 * reach its service.
 */
class NavigationCheckResultListener implements ActionCheckerBase.OnResultListener {
    public final NavigationStartThread thread;

    NavigationCheckResultListener(NavigationStartThread thread) {
        this.thread = thread;
    }

    @Override
    public void onResult() {
        NavigationService service = this.thread.service;
        NavigationService.updateMapMode();
        service.routeSelected = true;
        RtgNav.getInstance().startNavigation(NavigationStatus.Status.Source.EGps, -1, true, false);
        // the host is told guidance runs: the service goes to the foreground (onStartCommand)
        new Handler(Looper.getMainLooper()).post(new StartNavigationTask(service));
    }
}
