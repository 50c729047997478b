/*
 * Stands in as a billing provider that never reaches any store: status and purchase-flow calls
 * return fixed "not available" or "not connected" values. Each request that would normally finish
 * through a callback instead calls the matching BillingManager result method at once, inside the
 * same call. No state is kept apart from the manager reference, so calls can come in any order and
 * always give the same outcome.
 */
package com.altevo.navigator.billing.providers;

import android.app.Activity;
import android.content.Context;

import com.altevo.navigator.billing.BillingManager;
import com.altevo.navigator.billing.purchases.PurchasableItem;
import com.altevo.navigator.billing.purchases.PurchasedItem;

import java.util.ArrayList;
import java.util.List;

public class BillingProviderNone implements BillingProviderInterface {

    /**
     * Receives every result callback; the manager is re-entered synchronously from inside each
     * request method, before that method returns.
     */
    public final BillingManager billingManager;

    public BillingProviderNone(BillingManager m) {
        billingManager = m;
    }

    /** Return always "not available" */
    @Override
    public BillingProviderInterface.BillingStatus getBillingStatus() {
        return BillingProviderInterface.BillingStatus.NOT_AVAILABLE;
    }

    /** Return always "not connected" */
    @Override
    public BillingManager.PurchaseResult launchPurchaseFlow(Activity activity, String sku, PurchasableItem item, int referrer, String advId) {
        return BillingManager.PurchaseResult.NOT_CONNECTED;
    }

    /** Return always "failed" */
    @Override
    public void consumePurchase(String sku, ArrayList onlyFor, boolean essential) {
        // The sku is echoed back unchanged, and -1 fills the trailing numeric argument, as in the
        // other callbacks here that take one.
        billingManager.onConsumePurchaseResult(sku, BillingProviderListener.ConsumePurchaseResult.FAILED, -1);
    }

    /** Return always "failed" */
    @Override
    public void queryPurchases(Context context, PurchasableItem.Type type) {
        // No purchase list is built; null is passed together with false and the FAILED result.
        billingManager.onPurchasedProductsResult(context, type, null, false, BillingProviderListener.PurchasedProductsResult.FAILED, -1);
    }

    /** Return always "unavailable" */
    @Override
    public void querySkuDetails(Context context, List items, PurchasableItem.Type type) {
        // The requested items are ignored and null is passed in place of any details.
        billingManager.onPurchasableProductsDetailsResult(context, type, null, BillingProviderListener.PurchasableProductsDetailsResult.UNAVAILABLE, -1);
    }

    /** We'll never connect, so report "permanently unavailable" */
    @Override
    public void startConnection(Context context) {
        billingManager.onConnectResult(context, BillingProviderListener.ConnectResult.PERMANENTLY_UNAVAILABLE, -1);
    }

    /** Return always "failed" */
    @Override
    public void acknowledgePurchase(PurchasedItem client) {
        billingManager.onAcknowledgePurchaseResult(client, BillingProviderListener.AcknowledgePurchaseResult.FAILED);
    }

    /**
     * No purchase is ever accepted, whatever the context or purchase passed in.
     */
    @Override
    public boolean verifyPurchase(Context context, PurchasedItem purchase) {
        return false;
    }
}
