/*
 * Holds a completed Play Billing purchase: the base class keeps the Purchase object, type and
 * product ID, and this subclass adds signature, checksum, package name and auto-renew state.
 */
package com.altevo.utils.billing.purchases;

import com.android.billingclient.api.Purchase;

/**
 * Item that has been purchased.
 */
public class PurchasedItem extends PurchasableItem
{
    public final String signature;
    public final String checksum;
    public final String packageName;
    /**
     * Unlike the other added fields, this one is not final, so it can change after construction.
     */
    public boolean autoRenewing;

    public PurchasedItem(Purchase purchase, Type type, String productId, boolean autoRenewing, String packageName, String signature, String checksum, boolean ignored)
    {
        super(purchase, type, productId);

        this.autoRenewing = autoRenewing;
        this.packageName = packageName;
        this.signature = signature;
        this.checksum = checksum;
    }
}
