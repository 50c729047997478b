/*
 * Both modes compare titles with the collator held by the given BuyContent, so the order follows
 * that collator's rules rather than raw character codes. The mode must match the element type of
 * the list being sorted.
 */
package com.altevo.navigator.mapmanager;

import java.util.Comparator;

/**
 * Comparator for sorting shop items alphabetically by title.
 * Mode 0 compares time subscriptions, any other mode single purchases.
 */
public final class ItemOrderComparator implements Comparator {

        public final int mode;
        public final BuyContent content;

	public ItemOrderComparator(BuyContent outer, int mode) {
            this.mode = mode;
	    this.content = outer;
	}

	/**
	 * A list whose items do not match the mode throws ClassCastException on the first comparison.
	 */
	public int compare(Object item_1, Object item_2) {
            switch (mode) {
                case 0 -> {
                    BuyContentHelpers.TimeSubscriptionItem sitem_1 = (BuyContentHelpers.TimeSubscriptionItem)item_1;
                    BuyContentHelpers.TimeSubscriptionItem sitem_2 = (BuyContentHelpers.TimeSubscriptionItem)item_2;
                    
                    return content.collator.compare(sitem_1.title, sitem_2.title);
                }
                default -> {
                    BuyContentHelpers.SinglePurchaseItem pitem_1 = (BuyContentHelpers.SinglePurchaseItem)item_1;
                    BuyContentHelpers.SinglePurchaseItem pitem_2 = (BuyContentHelpers.SinglePurchaseItem)item_2;
                    
                    return content.collator.compare(pitem_1.title, pitem_2.title);
                }
            }
	}
}
