/*
 * Handles the two buttons of the maps purchase screen, chosen by kind: 0 starts a purchase, and
 * any other value returns the activity to map choosing (state 1).
 */
package com.altevo.navigator.billing;

import android.view.View;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.utils.billing.purchases.PurchasableItem;

import unnamed.DeferredTask2;

public final class PurchaseButtonClickListener implements View.OnClickListener
{
    public final BuyProVersionMapsActivity activity;
    public final int kind;
    
    public PurchaseButtonClickListener(BuyProVersionMapsActivity activity, int kind)
    {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        switch (kind)
        {
	        case 0:
	        	NavigatorApplication app = NavigatorApplication.instance;
	            // Both items are looked up with the same discount flag, but only the one picked
	            // below has its productId read, so that one must be non-null.
	            PurchasableItem discountItem = BuyProVersionMapsActivity.getPurchasableItem(true, BuyProVersionMapsActivity.discountAvailable);
	            PurchasableItem demoItem = BuyProVersionMapsActivity.getPurchasableItem(false, BuyProVersionMapsActivity.discountAvailable);
	            
	            activity.activityState = 3;    // purchase in progress
	        	activity.updateStateViews();
	        	
	            // A yearly period takes the item requested with true and any other period the one
	            // requested with false; the id is stored on the activity before the purchase
	            // starts.
	            activity.selectedSku = (BuyProVersionMapsActivity.billingPeriod == BuyProVersionMapsActivity.BillingPeriod.YEARLY) ? discountItem.productId : demoItem.productId;
	            app.getBillingHelper().startPurchase(activity, activity.selectedSku, -1);
				// DeferredTask2 with kind 4 runs on its own named thread, so this click handler
				// returns without waiting for it.
				new Thread(new DeferredTask2(4, activity, app), "MF BuyProVersionMapsActivity::waitForPurchaseResult").start();
	                
			    activity.activityState = 3;    // purchase in progress
			    activity.updateStateViews();
	        	break;
	        default:
	        	activity.activityState = 1;    // choosing maps
	        	activity.updateStateViews();
	            break;
        }
    }
}
