/*
 * Receives the billing client's connection callbacks for a BillingProviderGoogle and reports them
 * back. It flips the provider's connected flag, which getBillingStatus reads, and logs each
 * outcome. It then forwards a ConnectResult, together with the raw int it read, to the billing
 * manager. The context captured at startConnection is passed through unchanged with every report.
 */
package com.altevo.navigator.billing.providers;

import android.content.Context;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

class BillingProviderGoogle$1 implements BillingClientStateListener {
    public final BillingProviderGoogle provider;
    public final Context context;

    public BillingProviderGoogle$1(BillingProviderGoogle billingProviderGoogle, Context context) {
        this.provider = billingProviderGoogle;
        this.context = context;
    }

    @Override
    public final void onBillingServiceDisconnected() {
        BillingProviderGoogle billingProviderGoogle = this.provider;
        billingProviderGoogle.log.info("BillingProviderGoogle: client service disconnected");
        // Only the flag is cleared here; the manager is not told about a disconnect.
        billingProviderGoogle.connected = false;
    }

    @Override
    public final void onBillingSetupFinished(BillingResult billingResult) {
        int i = billingResult.a;
        Context context = this.context;
        BillingProviderGoogle billingProviderGoogle = this.provider;
        // The int read from the result maps as follows: -3 is TIMEOUT, 0 is SUCCESS, 2 is
        // CURRENTLY_UNAVAILABLE and 3 is PERMANENTLY_UNAVAILABLE; any other value, for example 6,
        // is FAILED. Only 0 sets connected, so getBillingStatus reports AVAILABLE only after a
        // successful setup.
        if (i != -3) {
            if (i != 0) {
                if (i == 2) {
                    billingProviderGoogle.log.info("BillingProviderGoogle: client service not available");
                    billingProviderGoogle.billingManager.onConnectResult(context, BillingProviderListener.ConnectResult.CURRENTLY_UNAVAILABLE, i);
                    return;
                } else if (i != 3) {
                    billingProviderGoogle.log.info("BillingProviderGoogle: client service connection failed");
                    billingProviderGoogle.billingManager.onConnectResult(context, BillingProviderListener.ConnectResult.FAILED, i);
                    return;
                } else {
                    billingProviderGoogle.log.info("BillingProviderGoogle: client billing not available");
                    billingProviderGoogle.billingManager.onConnectResult(context, BillingProviderListener.ConnectResult.PERMANENTLY_UNAVAILABLE, i);
                    return;
                }
            }
            billingProviderGoogle.connected = true;
            billingProviderGoogle.log.info("BillingProviderGoogle: client service succesfully connected");
            billingProviderGoogle.billingManager.onConnectResult(context, BillingProviderListener.ConnectResult.SUCCESS, i);
            return;
        }
        billingProviderGoogle.log.info("BillingProviderGoogle: client service timeout");
        billingProviderGoogle.billingManager.onConnectResult(context, BillingProviderListener.ConnectResult.TIMEOUT, i);
    }
}
