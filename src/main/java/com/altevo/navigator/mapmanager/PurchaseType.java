package com.altevo.navigator.mapmanager;

/**
 * Used by {@link NewPurchaseListener} to identify the purchase made
 */
enum PurchaseType
{
	/**
	 * Constant names may be used by name elsewhere; renaming them can break those uses.
	 */
	MAP,
	TRAFFIC,
	PRO,
}
