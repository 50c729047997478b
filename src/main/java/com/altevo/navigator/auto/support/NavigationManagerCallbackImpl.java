/*
 * Handles navigation-manager callbacks from the car host. A host-forced stop ends guidance on the
 * service and clears the navigation request. Enabling auto drive turns on route simulation only
 * while navigating and not already simulating, and each outcome is reported with a long toast.
 */
package com.altevo.navigator.auto.support;

import androidx.car.app.CarContext;
import androidx.car.app.CarToast;
import androidx.car.app.navigation.NavigationManagerCallback;

import com.altevo.navigator.auto.NavigatorSession;
import com.altevo.navigator.navigation.NavigationStatus;
import com.altevo.navigator.navigation.SimulateRoute;
import com.altevo.utils.log.LogCore;

class NavigationManagerCallbackImpl implements NavigationManagerCallback 
{
    public final NavigationService service;
    public final CarContext carContext;

    NavigationManagerCallbackImpl(NavigationService service, CarContext ctx) 
    {
        super();
        this.service = service;
        this.carContext = ctx;
    }

    @Override
    public void onStopNavigation() 
    {
        NavigatorSession.log.logInfo("NavigationManager::onStopNavigation by force majeure");
        service.stopNavigation();
        // Cleared after stopNavigation, so the service no longer counts navigation as requested.
        service.navigationRequested = false;
    }

    @Override
    public void onAutoDriveEnabled() 
    {       
        // Checked first, so a running simulation is never started a second time, even while
        // navigating.
        if (SimulateRoute.getInstance().isRunning()) 
        {
        	LogCore.defaultLogger.error("setSimulation: trying to start already running simulation");
            CarToast.makeText(carContext, "For Google guys: Auto drive already started", CarToast.LENGTH_LONG).show();
        } 
        else if (NavigationStatus.isNavigating(false)) 
        {
            NavigationService s = this.service;
            s.setSimulation(true);
            
            CarToast.makeText(carContext, "Success! Auto drive enabled", CarToast.LENGTH_LONG).show();
        } 
        else 
        {
            CarToast.makeText(carContext, "For Google guys: start simulation in navigation mode, thx", CarToast.LENGTH_LONG).show();
        }
    }
}
