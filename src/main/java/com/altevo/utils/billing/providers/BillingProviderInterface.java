package com.altevo.utils.billing.providers;

import android.app.Activity;
import android.content.Context;

import com.altevo.utils.billing.PurchaseResult;
import com.altevo.utils.billing.purchases.PurchasableItem;
import com.altevo.utils.billing.purchases.PurchasedItem;

import java.util.ArrayList;
import java.util.List;

/**
 * This represents the interface of a classes that are able to handle billing.
 *
 * BillingProviderNone is used in case the processes that are involved in the
 * implementation are not supported or a billing implementation is not available.
 *
 * @see  BillingProviderNone
 * @see  BillingProviderGoogle
 *
 */
public interface BillingProviderInterface
{
	/**
	 * Status of the connection to the service providing Billing, (e.g. Play store).
	 */
	enum BillingStatus {AVAILABLE, NOT_AVAILABLE, NOT_CONNECTED}

	/**
	 * Calls the listener to report the current status of the connection to the store.
	 */
	void connect(Context context);

    /**
     * Requests store details for the given ids, all of one type; results go to the manager
     * asynchronously.
     */
    void queryProductDetails(final Context context, List<String> ids, PurchasableItem.Type type);

	/**
	 *
	 * @param activity of which this method is called, used as a bases for the action of the billing client.
	 * @param purchasableItem containing infromation about the product to be displayed.
	 */
    PurchaseResult purchaseProduct(
			Activity activity,
			PurchasableItem purchasableItem,
			int accountLevel,
			String licenseEmail);

	/**
	 * Requests the owned purchases of one product type; results go to the manager asynchronously.
	 */
	void queryPurchases(final Context context, final PurchasableItem.Type type);

	/**
	 * Acknowledges a purchase.
	 *
	 * @param context used to pass listener results
	 */
	void acknowledgePurchase(final Context context, PurchasedItem purchasedItem);

	/**
	 * Returns true only when the purchase signature matches the given Base64 public key.
	 */
	boolean verifyPurchase(PurchasedItem purchasedItem, String base64PublicKey);

	/**
	 * Consumes the purchase of the given product.
	 *
	 * @param productId the id of the item
	 * @param purchasedItems a list of {@link PurchasedItem} in which the search will be done, if null or empty the listener is called only when ensureListenerCallIfNotFound is true.
	 * @param ensureListenerCallIfNotFound if true and failed to consume purchase due to not matching the product id call the listener.
	 */
	void consumePurchase(String productId, ArrayList<PurchasedItem> purchasedItems, boolean ensureListenerCallIfNotFound);

    /**
     * Returns the current connection state without contacting the store.
     */
    BillingStatus getBillingStatus();
}
