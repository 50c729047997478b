package com.altevo.utils.billing.purchases;

/**
 * Item that can be purchased in the Google Play Store.
 */
public class PurchasableItem
{
    /**
     * Product type enumeration.
     */
    public enum Type {
        /**
         * In-app purchase.
         */
        INAPP,

        /**
         * Subscription.
         */
        SUBSCRIPTION
    }

    public final Type   type;
    /**
     * Kept as a plain Object so subclasses can hold whatever purchase type their billing library
     * provides.
     */
    public final Object purchase;

    public String productId;
    public String developerPayload;
    public long   purchaseTime;
    public long   expiryTime;

    public String orderId;
    public String originalJson;
    public String purchaseToken;

    // store prices as shown to the user (formatted) and in micros of the currency
    public String displayPrice;
    public String price;
    public String introductoryPrice;
    public long   priceMicros;
    public long   introductoryPriceMicros;
    public String currencyCode;

    /**
     * Create a new instance of the purchasable item.
     *
     * @param purchase Underlying purchase object.
     * @param type Type of the purchase.
     * @param productId Product ID.
     */
    public PurchasableItem(Object purchase, Type type, String productId)
    {
        this.type = type;
        this.purchase = purchase;
        this.productId = productId;

        // Times start at -1 so an item whose times were never set can be told apart from one with
        // a real timestamp.
        purchaseTime = -1;
        expiryTime = -1;
    }
}
