/*
 * UI-thread continuation of a finished key check. When the check connected, the device key is
 * loaded. Otherwise, if a non-OSM data set is not installed and the screen was opened in download
 * mode by a user with no paid app, full license or demo mode, the mode extra is rewritten to buy
 * mode. Every path clears the static keyCheckRunning flag before onDataChecked runs, so the
 * activity sees the updated intent.
 */
package com.altevo.navigator.mapmanager;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.utils.Flavors;

class MapManagerActivity$5$1 implements Runnable {
    public final MapManagerActivity$5 handler;
    public final boolean connected;

    public MapManagerActivity$5$1(MapManagerActivity$5 handler, boolean connected) {
        this.handler = handler;
        this.connected = connected;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MapManagerActivity mapManagerActivity = this.handler.activity;
        if (this.connected) {
            MapManagerActivity.loadDeviceKey(mapManagerActivity.app, true);
        } else {
            // A missing data set is only logged, and the mode extra is left unchanged.
            if (mapManagerActivity.app.isDataSetMissing()) {
                if (MapManagerActivity.LOG != null) {
                    MapManagerActivity.LOG.error("missing data set");
                }
            } else {
                String dataSet = mapManagerActivity.app.getDataSet();
                if (!mapManagerActivity.app.usesOsmData() && !mapManagerActivity.app.getInstallation().isDataAvailable(mapManagerActivity, dataSet)) {
                    String mode = mapManagerActivity.getIntent().getStringExtra(mapManagerActivity.getString(2132017789));
                    // A missing mode extra never counts as download mode. The license checks are
                    // short-circuited, so the full-license query runs only for apps that are not
                    // paid.
                    if (mode != null && mode.equals(MapManagerActivity.MODE_DOWNLOAD) && !Flavors.isPaidApp(mapManagerActivity.getBaseContext()) && !mapManagerActivity.app.getBillingHelper().hasFullLicense(true)) {
                        NavigatorApplication navigatorApplication = mapManagerActivity.app;
                        NavigatorApplication.DemoMode demoMode = navigatorApplication.demoMode;
                        // Both demo states keep download mode, so only users outside demo mode are
                        // switched to buying.
                        if (demoMode != NavigatorApplication.DemoMode.DEMO && demoMode != NavigatorApplication.DemoMode.UNCHECKED_EXPIRATION_DEMO) {
                            mapManagerActivity.getIntent().putExtra(mapManagerActivity.getString(2132017789), MapManagerActivity.MODE_BUY);
                        }
                    }
                }
            }
        }
        MapManagerActivity.keyCheckRunning = false;
        mapManagerActivity.onDataChecked();
    }
}
