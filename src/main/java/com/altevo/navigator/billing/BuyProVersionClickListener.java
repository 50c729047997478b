/*
 * Handles two click actions chosen by kind: 0 replaces a premium-feature dialog with a promo-code
 * input dialog, and any other value moves the maps purchase screen on to region selection once
 * billing is ready. What first and second hold depends on kind, and each branch casts them to the
 * types it expects.
 */
package com.altevo.navigator.billing;

import android.preference.PreferenceManager;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.ProVersion;
import com.altevo.navigator.utils.CommonDlgs;
import com.altevo.utils.log.LogCore;

public final class BuyProVersionClickListener implements View.OnClickListener
{
    public final int kind;
    public final Object first;
    public final Object second;
    
    public BuyProVersionClickListener(int kind, Object first, Object second)
    {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view)
    {
        switch (kind)
        {
	        case 0:
	            BuyPremiumFeatureDlg dialog = (BuyPremiumFeatureDlg) first;
	            final BillingHelper helper = (BillingHelper) second;
	    		
	    		FragmentActivity activity = dialog.getActivity();
	    		LogCore.defaultLogger.info("Billing helper - entering promo code");
	    	
	            // The input is prefilled with the stored referrer_code preference, or with an
	            // empty string when none is saved, and the entered text goes to
	            // BillingHelper.PromoCodeInputTextClickListener.
	            CommonDlgs.buildInputDialog(activity, -1, 2132017733, PreferenceManager.getDefaultSharedPreferences(activity).getString("referrer_code", ""), new BillingHelper.PromoCodeInputTextClickListener(helper, activity)).show();
	    		
	    		dialog.dismiss();      
	        	break;
	            
	        default:
	        	BuyProVersionMapsActivity activity1 = (BuyProVersionMapsActivity) first;
	            NavigatorApplication application = (NavigatorApplication) second;
	
	            // Billing readiness is read from the application singleton, not from the
	            // application passed in second. Any status other than INITIALIZED shows an error
	            // dialog with no click listener and leaves the activity state unchanged.
	            if (NavigatorApplication.instance.getBillingHelper().billingManager.getBillingStatus() == BillingManager.BillingStatus.INITIALIZED)
	            {
	            	activity1.activityState = 2;
	            	
	            	// The continent must be set before updateStateViews, because the subscription
	            	// lookup reads app.regionType.
	            	application.regionType = (ProVersion.Continent) activity1.continentItems.get(activity1.selectedIndex).continent;
	            	
	            	activity1.updateStateViews();
	            }
	            else
	            {
		            CommonDlgs.buildErrorDialogWithIds(activity1, 2132019412, 2132017850, 0, null).show();
	            }
	        	break;
        }
    }
}
