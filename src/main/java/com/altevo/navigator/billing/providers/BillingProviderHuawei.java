package com.altevo.navigator.billing.providers;

import android.app.Activity;
import android.content.Context;

import com.altevo.utils.billing.PurchaseResult;
import com.altevo.utils.billing.providers.BillingProviderInterface;
import com.altevo.utils.billing.providers.BillingProviderListener;
import com.altevo.utils.billing.purchases.PurchasableItem;
import com.altevo.utils.billing.purchases.PurchasedItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Billing provider that never reaches a store: every query reports unavailable or failed, so
 * callers always take their fallback path.
 */
public class BillingProviderHuawei implements BillingProviderInterface
{
	public final BillingProviderListener billingManager;

	public BillingProviderHuawei(BillingProviderListener billingManager)
	{
		this.billingManager = billingManager;
	}

	/** Gets information about products and calls the onDetailsFinished callback when done. */
	@Override public final void queryProductDetails(Context context, List<String> productIDs, PurchasableItem.Type purchaseType)
	{
		// Answers at once with no details and code -1, so the manager is not left waiting for an
		// asynchronous reply.
		billingManager.onDetailsFinished(context, purchaseType, null, BillingProviderListener.PurchasableProductsDetailsResult.UNAVAILABLE, -1);
	}

	/** Connects to the billing provider and calls the onConnectFinished callback when done. */
	@Override public final void connect(Context context)
	{
		// PERMANENTLY_UNAVAILABLE rather than a transient failure, so a connect attempt here has
		// no reason to be retried.
		billingManager.onConnectFinished(context, BillingProviderListener.ConnectResult.PERMANENTLY_UNAVAILABLE, -1);
	}

	/** Gets the list of purchased products and calls the onPurchasedProductsFinished callback when done. */
	@Override public final void queryPurchases(Context context, PurchasableItem.Type purchaseType)
	{
		// Reports failure with a null list; callers must not read the purchase list on this
		// result.
		billingManager.onPurchasedProductsFinished(context, purchaseType, null, BillingProviderListener.PurchasedProductsResult.FAILED, -1);
	}

	/** Consumes a purchase and calls the onConsumeFinished callback when done. */
	@Override public final void consumePurchase(String purchaseToken, ArrayList<PurchasedItem> purchasesToConsume, boolean assumeNotServed)
	{
		// The consume always fails, so the caller is always told the item was not consumed.
		billingManager.onConsumeFinished(purchaseToken, BillingProviderListener.ConsumePurchaseResult.FAILED, -1);
	}

	/** Checks if the purchase was done by the user. */
	@Override public final boolean verifyPurchase(PurchasedItem p, String productDeveloperPayload)
	{
		// Every purchase counts as unverified.
		return false;
	}

	/** Acknowledges the purchase and calls the onAcknowledged callback when done. */
	@Override public final void acknowledgePurchase(Context context, PurchasedItem purchasedItem)
	{
		billingManager.onAcknowledged(purchasedItem, BillingProviderListener.AcknowledgePurchaseResult.FAILED);
	}

	@Override public final BillingStatus getBillingStatus()
	{
		// Callers checking status first learn that no purchase flow can start.
		return BillingStatus.NOT_AVAILABLE;
	}

	@Override public final PurchaseResult purchaseProduct(Activity activity, PurchasableItem item, int requestCode, String developerPayload)
	{
		// Returns synchronously without opening any purchase UI.
		return PurchaseResult.NOT_CONNECTED;
	}
}
