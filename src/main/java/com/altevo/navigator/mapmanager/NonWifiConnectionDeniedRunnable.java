/*
 * Background task run by the no button of the non-wifi question; it only logs that the user
 * refused.
 */
package com.altevo.navigator.mapmanager;

public class NonWifiConnectionDeniedRunnable implements Runnable {
    @Override // java.lang.Runnable
    public final void run() {
        MapManagerActivity.LOG.info("User denied potentially expensive non wifi connection");
    }
}
