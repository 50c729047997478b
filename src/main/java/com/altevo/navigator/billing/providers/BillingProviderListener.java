/*
 * Groups the result enums a billing provider reports to its manager, one enum per kind of request.
 * The provider passes the raw client int alongside each value, so failures that share a constant
 * such as FAILED can still be told apart.
 */
package com.altevo.navigator.billing.providers;

public interface BillingProviderListener {

    public enum AcknowledgePurchaseResult {
        SUCCESS,
        FAILED
    }

    public enum ConnectResult {
        SUCCESS,
        TIMEOUT,
        CURRENTLY_UNAVAILABLE,
        PERMANENTLY_UNAVAILABLE,
        FAILED
    }

    public enum ConsumePurchaseResult {
        SUCCESS,
        FAILED
    }

    public enum NewPurchaseResult {
        SUCCESS,
        ALREADY_PURCHASED,
        CANCELED_BY_USER,
        FAILED
    }

    public enum PurchasableProductsDetailsResult {
        SUCCESS,
        TIMEOUT,
        UNAVAILABLE,
        FAILED
    }

    public enum PurchasedProductsResult {
        SUCCESS,
        TIMEOUT,
        FAILED
    }
}
