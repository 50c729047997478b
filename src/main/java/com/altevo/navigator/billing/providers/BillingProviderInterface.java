/*
 * Declares what a billing backend must offer the app's billing manager: connect, query product
 * details and owned purchases, start a purchase flow, verify, acknowledge and consume purchases,
 * and report status. Only getBillingStatus, launchPurchaseFlow and verifyPurchase answer directly.
 * In the Google implementation the other methods deliver their outcomes later through
 * BillingManager callbacks.
 */
package com.altevo.navigator.billing.providers;

import android.app.Activity;
import android.content.Context;

import com.altevo.navigator.billing.BillingManager;
import com.altevo.navigator.billing.purchases.PurchasableItem;
import com.altevo.navigator.billing.purchases.PurchasedItem;

import java.util.ArrayList;
import java.util.List;

public interface BillingProviderInterface {

    public enum BillingStatus {
        AVAILABLE,
        NOT_AVAILABLE,
        NOT_CONNECTED
    }

    void acknowledgePurchase(PurchasedItem purchasedItem);

    void consumePurchase(String str, ArrayList arrayList, boolean z);

    BillingStatus getBillingStatus();

    BillingManager.PurchaseResult launchPurchaseFlow(Activity activity, String str, PurchasableItem purchasableItem, int i, String str2);

    void queryPurchases(Context context, PurchasableItem.Type type);

    void querySkuDetails(Context context, List list, PurchasableItem.Type type);

    void startConnection(Context context);

    boolean verifyPurchase(Context context, PurchasedItem purchasedItem);
}
