/*
 * Callback contract through which a billing provider reports asynchronous outcomes. Each on-method
 * answers one provider operation with one of the result enums below and, where present, the
 * store's raw response code; the providers here pass -1 when no store code exists.
 */
package com.altevo.utils.billing.providers;

import android.content.Context;

import com.altevo.utils.billing.purchases.PurchasableItem;
import com.altevo.utils.billing.purchases.PurchasedItem;

import java.util.ArrayList;

public interface BillingProviderListener {
	enum ConnectResult {SUCCESS, NETWORK_ERROR, CURRENTLY_UNAVAILABLE, PERMANENTLY_UNAVAILABLE, FAILED}
	
	enum PurchasableProductsDetailsResult {SUCCESS, NETWORK_ERROR, UNAVAILABLE, FAILED}
	
	enum NewPurchaseResult {SUCCESS, ALREADY_PURCHASED, CANCELED_BY_USER, FAILED}
	
	enum PurchasedProductsResult {SUCCESS, NETWORK_ERROR, FAILED}
	
	enum AcknowledgePurchaseResult {SUCCESS, FAILED}
	
	enum ConsumePurchaseResult {SUCCESS, FAILED}

	void onConnectFinished(Context context, ConnectResult result, int responseCode);

	void onDetailsFinished(Context context, PurchasableItem.Type productType, ArrayList products, PurchasableProductsDetailsResult result, int responseCode);

	void onPurchasedProductsFinished(Context context, PurchasableItem.Type productType, ArrayList products, PurchasedProductsResult result, int responseCode);

	/**
	 * productList is null for cancel and failure, and in BillingProviderGoogle a non-null,
	 * possibly empty, list for SUCCESS and ALREADY_PURCHASED.
	 */
	void onNewPurchase(ArrayList productList, NewPurchaseResult purchaseResult, int responseCode);

	void onAcknowledged(PurchasedItem item, AcknowledgePurchaseResult result);

	void onConsumeFinished(String sku, ConsumePurchaseResult result, int responseCode);
}
