package com.altevo.navigator.auto.support;

import android.content.Intent;

import com.altevo.navigator.auto.NavigatorSession;

public final class StartNavigationTask implements Runnable {
    public final NavigationService$5 owner;

    public StartNavigationTask(NavigationService$5 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // The service is reached through the owning anonymous instance's outer reference.
        NavigationService navigationService = this.owner.this$0;
        NavigatorSession.log.info("Starting Navigation");
        // The service is started only while a navigation manager exists; otherwise only the log
        // line is written.
        if (navigationService.mNavigationManager != null) {
            navigationService.startService(new Intent(navigationService.getApplicationContext(), NavigationService.class));
        }
    }
}
