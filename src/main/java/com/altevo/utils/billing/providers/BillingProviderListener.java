package com.altevo.utils.billing.providers;

/**
 * Outcome codes passed from providers to the billing manager.
 */
public interface BillingProviderListener {
	enum ConnectResult {SUCCESS, NETWORK_ERROR, CURRENTLY_UNAVAILABLE, PERMANENTLY_UNAVAILABLE, FAILED}
	
	enum PurchasableProductsDetailsResult {SUCCESS, NETWORK_ERROR, UNAVAILABLE, FAILED}
	
	enum NewPurchaseResult {SUCCESS, ALREADY_PURCHASED, CANCELED_BY_USER, FAILED}
	
	enum PurchasedProductsResult {SUCCESS, NETWORK_ERROR, FAILED}
	
	enum AcknowledgePurchaseResult {SUCCESS, FAILED}
	
	enum ConsumePurchaseResult {SUCCESS, FAILED}
}
