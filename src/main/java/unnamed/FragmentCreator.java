package unnamed;

import com.altevo.navigator.billing.BillingManager;
import com.altevo.navigator.mapmanager.MapManagerActivity;

/**
 * Worker of the map manager (kind 0): waits until the billing has finished starting, then shows
 * the mode's fragment on the UI thread. A click on the action button made meanwhile
 * (fragmentReady) is passed on once the fragment is shown.
 */
public final class FragmentCreator implements Runnable
{
	public final MapManagerActivity activity;
	public final ServiceHelper services;
	public final String mode;
	public final byte kind;

	public FragmentCreator(MapManagerActivity activity, ServiceHelper services, String mode, byte kind)
	{
		this.activity = activity;
		this.services = services;
		this.mode = mode;
		this.kind = kind;
	}

	@Override
	public void run()
	{
		BillingManager billingManager = (BillingManager) services.state;
		// The store answers (or fails) within the billing manager's retries; polled every 500 ms.
		while (billingManager.getBillingStatus() == BillingManager.BillingStatus.CHECKING
				|| billingManager.getBillingStatus() == BillingManager.BillingStatus.INITIALIZED_WITHOUT_DETAILS)
		{
			if (activity.isFinishing() || activity.isDestroyed())
				return;
			try
			{
				Thread.sleep(500);
			}
			catch (InterruptedException e)
			{
				return;
			}
		}
		activity.runOnUiThread(() -> {
			if (activity.isFinishing() || activity.isDestroyed())
				return;
			activity.showFragment(mode);
			activity.creatingFragment = false;
			if (activity.fragmentReady)
			{
				activity.fragmentReady = false;
				activity.actionButtonClicked(null);
			}
		});
	}
}
