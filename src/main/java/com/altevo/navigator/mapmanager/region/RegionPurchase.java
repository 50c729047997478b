package com.altevo.navigator.mapmanager.region;

/**
 * Adds only the PurchaseOrigin values to RegionAction.
 */
public class RegionPurchase extends RegionAction {

    /**
     * Possible origin of the region purchase.
     */
    public enum PurchaseOrigin {
        NOT_PURCHASED, PRODUCT_KEY, GOOGLE_PLAY, UNKNOWN
    }
}
