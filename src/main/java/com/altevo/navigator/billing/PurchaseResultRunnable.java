/*
 * Turns the result held in activity.purchaseHelper into the next screen step. Success or an
 * existing purchase closes with RESULT_OK, no connection shows an error, cancelation returns
 * quietly to map choosing (state 1), and any other result shows the promo dialog before returning
 * there.
 */
package com.altevo.navigator.billing;

import android.app.Activity;

import com.altevo.navigator.utils.CommonDlgs;
import com.altevo.utils.billing.PurchaseResult;

public final class PurchaseResultRunnable implements Runnable
{
	public final BuyProVersionMapsActivity activity;
    
    public PurchaseResultRunnable(BuyProVersionMapsActivity activity)
    {
        this.activity = activity;
    }

	@Override
	public final void run()
	{		
        if ((activity.purchaseHelper == PurchaseResult.SUCCESS) || (activity.purchaseHelper == PurchaseResult.ALREADY_PURCHASED))
        {
            activity.setResult(Activity.RESULT_OK, null);
            activity.openMapsOrFinish();
        }
        else if (activity.purchaseHelper == PurchaseResult.NOT_CONNECTED)
        {
            // Dismissing this error through ChooseMapsDialogClickListener also puts the activity
            // back in state 1.
            CommonDlgs.buildErrorDialogWithIds(activity, 2132019412, 2132017850, 0,
                    new ChooseMapsDialogClickListener(activity)).show();
        }
        else if (activity.purchaseHelper == PurchaseResult.CANCELED)
        {
        	activity.activityState = 1;
        	activity.updateStateViews();
        }
        else
        {
            BillingManager.showPromoDialog(activity);

            activity.activityState = 1;
            activity.updateStateViews();
        }
	}
}
