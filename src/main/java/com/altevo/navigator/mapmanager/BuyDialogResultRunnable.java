package com.altevo.navigator.mapmanager;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.altevo.navigator.R;
import com.altevo.utils.billing.PurchaseResult;

import unnamed.DialogUtils;
import unnamed.UiUpdateTask;

/**
 * Runs on the UI thread once the store answered the purchase started from BuyDialogFragment: a
 * bought (or already owned) product makes the shop reload (traffic products count as traffic, the
 * rest as maps); a store that cannot be reached is reported.
 */
public final class BuyDialogResultRunnable implements Runnable
{
	public final BuyDialogFragment dialog;
	public final FragmentManager fragmentManager;
	public final String productId;
	public final int kind;

	public BuyDialogResultRunnable(BuyDialogFragment dialog, FragmentManager fragmentManager, String productId, int kind)
	{
		this.dialog = dialog;
		this.fragmentManager = fragmentManager;
		this.productId = productId;
		this.kind = kind;
	}

	@Override
	public void run()
	{
		PurchaseResult result = dialog.purchaseResult;
		for (Fragment fragment : fragmentManager.getFragments())
		{
			if (!(fragment instanceof BuyFragmentGP) || fragment.getActivity() == null)
				continue;
			if (result == PurchaseResult.SUCCESS || result == PurchaseResult.ALREADY_PURCHASED)
				new Handler(Looper.getMainLooper()).post(new UiUpdateTask(fragment, productId.startsWith("traffic.") ? 2 : 1, (byte) 0));
			else if (result == PurchaseResult.NOT_CONNECTED)
				DialogUtils.createWarningDialog(fragment.getActivity(), R.string.google_market_not_connected).show();
		}
	}
}
