package com.altevo.navigator.billing;

import android.content.DialogInterface;

import com.altevo.utils.billing.purchases.PurchasableItem;

import java.util.ArrayList;

/**
 * Donate button of DonateDlg: starts the store purchase of the checked donation product.
 */
public final class DonateClickListener implements DialogInterface.OnClickListener
{
	public final DonateDlg dialog;
	public final ArrayList<PurchasableItem> items;
	public final BillingHelper helper;

	public DonateClickListener(DonateDlg dialog, ArrayList<PurchasableItem> items, BillingHelper helper)
	{
		this.dialog = dialog;
		this.items = items;
		this.helper = helper;
	}

	@Override
	public void onClick(DialogInterface d, int which)
	{
		// Radio button ids are the list indices of the donation products.
		int checked = dialog.regionGroup.getCheckedRadioButtonId();
		if (checked >= 0 && checked < items.size())
			helper.startPurchase(dialog.mapActivity, items.get(checked).productId, 0);
	}
}
