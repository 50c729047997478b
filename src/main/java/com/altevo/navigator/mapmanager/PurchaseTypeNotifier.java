/*
 * Delivers a purchase type to a fragment's onPurchase; the fragment must implement
 * NewPurchaseListener, or run throws ClassCastException.
 */
package com.altevo.navigator.mapmanager;

import androidx.fragment.app.Fragment;

public record PurchaseTypeNotifier(Fragment fragment, PurchaseType purchaseType) implements Runnable {

    @Override
    public void run() {
        ((NewPurchaseListener) fragment).onPurchase(purchaseType);
    }
}
