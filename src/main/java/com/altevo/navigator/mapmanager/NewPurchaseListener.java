package com.altevo.navigator.mapmanager;

/**
 * Used to notify about a successful purchase.
 */
interface NewPurchaseListener
{
	/**
	 * Called when a purchase is completed.
	 * @param type the type of purchase made
	 */
	void onPurchase(final PurchaseType type);
}
