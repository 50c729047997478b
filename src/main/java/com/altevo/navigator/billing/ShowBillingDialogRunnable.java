/*
 * When run, shows a billing question dialog built from fixed string resources and routes its
 * button clicks to BillingManager.OnDialogClickListener for the stored manager.
 */
package com.altevo.navigator.billing;

import android.content.Context;

import com.altevo.navigator.utils.CommonDlgs;

public final class ShowBillingDialogRunnable implements Runnable
{
	public final BillingManager billingManager;
    public final Context context;
    
    public ShowBillingDialogRunnable(Context context, BillingManager billingManager)
    {
        this.billingManager = billingManager;
        this.context = context;
    }

	@Override
	public final void run()
	{
		CommonDlgs.buildQuestionDialogWithIds(context, 2132017270, 2132017850, 2132017825, 2132017356, -1, new BillingManager.OnDialogClickListener(billingManager)).show();
	}
}
