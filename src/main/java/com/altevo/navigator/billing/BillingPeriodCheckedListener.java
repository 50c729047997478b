/*
 * Keeps a group of billing-period radio buttons mutually exclusive and records the choice in the
 * static BuyProVersionMapsActivity.billingPeriod. It then shows the buy button and asks the
 * activity to update its trial button.
 */
package com.altevo.navigator.billing;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import java.util.List;
import com.altevo.navigator.R;

public final class BillingPeriodCheckedListener implements CompoundButton.OnCheckedChangeListener
{
	public final BuyProVersionMapsActivity activity;
	public final List<RadioButton> radioButtons;
	public final RadioButton selectedButton;
	
	public BillingPeriodCheckedListener(BuyProVersionMapsActivity activity, List<RadioButton> radioButtons, RadioButton selectedButton)
	{
		this.activity = activity;
		this.radioButtons = radioButtons;
		this.selectedButton = selectedButton;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked)
	{
	    // Uncheck events stop here, which also ends any repeat call caused by the
	    // setChecked(false) loop below.
	    if (!isChecked)
	    	return;
	        
	    for (RadioButton otherButton : radioButtons)
	    {
	        if (otherButton != selectedButton)
	            otherButton.setChecked(false);
	    }
	        
	    // Monthly stores 2 and yearly stores 1, while any other id leaves the earlier period in
	    // place.
	    if (button.getId() == R.id.monthly_radioButton)
	        BuyProVersionMapsActivity.billingPeriod = 2;
	    else if (button.getId() == R.id.yearly_radioButton)
	        BuyProVersionMapsActivity.billingPeriod = 1;
	        
	    activity.findViewById(R.id.buyButton).setVisibility(View.VISIBLE);
	    activity.updateTrialButtonVisibility();
	}
}
