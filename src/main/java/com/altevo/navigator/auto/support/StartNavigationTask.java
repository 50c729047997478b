/*
 * Runnable that logs and then starts NavigationService through an explicit Intent built on the
 * service's application context, but only while that service's navigationManager field is
 * non-null.
 */
package com.altevo.navigator.auto.support;

import android.content.Intent;

import com.altevo.navigator.auto.NavigatorSession;

public final class StartNavigationTask implements Runnable {
    public final NavigationService navigationService;

    public StartNavigationTask(NavigationService navigationService) {
        this.navigationService = navigationService;
    }

    @Override
    public final void run() {
        NavigatorSession.log.info("Starting Navigation");
        // When navigationManager is null the start is skipped and nothing retries it.
        if (navigationService.navigationManager != null) {
            navigationService.startService(new Intent(navigationService.getApplicationContext(), NavigationService.class));
        }
    }
}
