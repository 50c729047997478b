/*
 * Fallback provider for when no store billing is available: each operation fails at once, either
 * notifying the listener synchronously with response code -1 or returning a fixed failure value.
 * Callers can therefore follow the same result paths as with a working provider.
 */
package com.altevo.utils.billing.providers;

import android.app.Activity;
import android.content.Context;

import com.altevo.utils.billing.PurchaseResult;
import com.altevo.utils.billing.purchases.PurchasableItem;
import com.altevo.utils.billing.purchases.PurchasedItem;

import java.util.ArrayList;
import java.util.List;

public class BillingProviderNone implements BillingProviderInterface {
	public final BillingProviderListener billingManager;

	public BillingProviderNone(BillingProviderListener billingManager) {
		this.billingManager = billingManager;
	}

    @Override
    public void connect(final Context context) {
		// The listener runs before connect returns, so it must cope with being called from inside
		// connect.
		billingManager.onConnectFinished(context,
				BillingProviderListener.ConnectResult.PERMANENTLY_UNAVAILABLE, -1);
    }

    @Override
    public void queryPurchases(Context context, PurchasableItem.Type type) {
		billingManager.onPurchasedProductsFinished(context, type, null,
				BillingProviderListener.PurchasedProductsResult.FAILED, -1);
    }

    @Override
    public void queryProductDetails(final Context context, List<String> ids, PurchasableItem.Type type){
		billingManager.onDetailsFinished(context, type, null, BillingProviderListener.PurchasableProductsDetailsResult.UNAVAILABLE, -1);
    }

	@Override
	public PurchaseResult purchaseProduct(
			Activity activity,
			PurchasableItem purchasableItem,
			int accountLevel,
			String licenseEmail
	) {
		// Returns NOT_CONNECTED rather than FAILED, a value that BillingProviderGoogle does not
		// return.
		return PurchaseResult.NOT_CONNECTED;
	}

	@Override
	public void consumePurchase(final String productId, ArrayList<PurchasedItem> purchasedItems, boolean forceNotifyOnFailure) {
		// Unlike BillingProviderGoogle, the listener is called whether or not the notify flag is
		// set.
		billingManager.onConsumeFinished(productId, BillingProviderListener.ConsumePurchaseResult.FAILED, -1);
	}

	@Override
	public boolean verifyPurchase(PurchasedItem purchasedItem, String base64PublicKey) {
		return false;
	}

	@Override
	public void acknowledgePurchase(final Context context, PurchasedItem purchasedItem) {
		billingManager.onAcknowledged(purchasedItem,
				BillingProviderListener.AcknowledgePurchaseResult.FAILED);
	}

    @Override
    public BillingStatus getBillingStatus() {
        // The only provider here that reports NOT_AVAILABLE.
        return BillingStatus.NOT_AVAILABLE;
    }
}
