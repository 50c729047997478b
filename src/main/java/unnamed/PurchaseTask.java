package unnamed;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.utils.billing.PurchaseResult;

/**
 * Waits on a worker thread for the store's answer to a purchase (kind 1: a donation started from
 * the settings' donate dialog) and thanks the user on the UI thread when it went through.
 */
public final class PurchaseTask implements Runnable
{
	public final Fragment fragment;
	public final String sku;
	public final Handler handler;
	public final byte kind;
	public final boolean silent;

	public PurchaseTask(Fragment fragment, String sku, Handler handler, byte kind, boolean silent)
	{
		this.fragment = fragment;
		this.sku = sku;
		this.handler = handler;
		this.kind = kind;
		this.silent = silent;
	}

	@Override
	public void run()
	{
		PurchaseResult result = NavigatorApplication.instance.getBillingHelper().getPurchaseResult(sku);
		while (result == null)
		{
			try
			{
				Thread.sleep(500);
			}
			catch (InterruptedException e)
			{
				return;
			}
			result = NavigatorApplication.instance.getBillingHelper().getPurchaseResult(sku);
		}
		if (result != PurchaseResult.SUCCESS || silent)
			return;
		handler.post(() -> {
			Context context = fragment.getContext();
			if (context != null)
				Toast.makeText(context, R.string.donate_post, Toast.LENGTH_LONG).show();
		});
	}
}
