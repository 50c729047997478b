/*
 * Dialog click handler that returns BuyProVersionMapsActivity to state 1 and refreshes its views;
 * which is ignored, so every button acts alike.
 */
package com.altevo.navigator.billing;

import android.content.DialogInterface;

public final class ChooseMapsDialogClickListener implements DialogInterface.OnClickListener
{
    public final BuyProVersionMapsActivity activity;

    public ChooseMapsDialogClickListener(BuyProVersionMapsActivity activity)
    {
        this.activity = activity;
    }

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{	
        activity.activityState = 1;
        activity.updateStateViews();
	}
}
