package unnamed;

import android.view.View;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.ProVersion;
import com.altevo.navigator.billing.BillingManager;
import com.altevo.navigator.billing.BuyProVersionMapsActivity;
import com.altevo.navigator.preferences.KeyInsertDialogFragment;
import com.altevo.navigator.utils.CommonDlgs;
import com.altevo.utils.billing.purchases.PurchasableItem;

/**
 * Buttons of the continent maps purchase screen (BuyProVersionMapsActivity). Kind 0: buy the
 * yearly product with the trial; 1: go on from the chosen continent to the billing period;
 * 2: enter a product key; 3: cancel; 4: buy the chosen period's product; 5: back to the continents.
 * A purchase goes through the store; the activity waits for its result (DeferredTask2 kind 4).
 */
public final class PurchaseClickListener implements View.OnClickListener
{
	public final BuyProVersionMapsActivity activity;
	public final NavigatorApplication app;
	public final byte kind;

	public PurchaseClickListener(BuyProVersionMapsActivity activity, NavigatorApplication app, byte kind)
	{
		this.activity = activity;
		this.app = app;
		this.kind = kind;
	}

	@Override
	public void onClick(View view)
	{
		switch (kind)
		{
			case 0:
			{
				PurchasableItem trial = BuyProVersionMapsActivity.getSubscriptionProduct(true, true);
				if (trial != null)
					purchase(trial.productId);
				break;
			}
			case 1:
			{
				// The billing period step needs the store's product details.
				if (app.getBillingHelper().billingManager.getBillingStatus() != BillingManager.BillingStatus.INITIALIZED)
				{
					CommonDlgs.buildErrorDialogWithIds(activity, 2132019412, 2132017850, 0, null).show();
					break;
				}
				if (activity.selectedIndex >= 0 && activity.selectedIndex < activity.continentItems.size())
					app.regionType = (ProVersion.Continent) activity.continentItems.get(activity.selectedIndex).continent;
				activity.activityState = 2;
				activity.updateStateViews();
				break;
			}
			case 2:
			{
				KeyInsertDialogFragment dialog = new KeyInsertDialogFragment();
				dialog.activationCallback = activity;
				dialog.show(activity.getSupportFragmentManager(), "dialog");
				break;
			}
			case 3:
				activity.finish();
				break;
			case 4:
				purchase(BuyProVersionMapsActivity.getSelectedSku());
				break;
			default:
				activity.activityState = 1;
				activity.updateStateViews();
				break;
		}
	}

	/** Starts the store purchase of sku and waits for its result on a worker thread. */
	public void purchase(String sku)
	{
		activity.pendingMessage = sku;
		activity.purchaseHelper = null;
		activity.activityState = 3;
		activity.updateStateViews();
		app.getBillingHelper().startPurchase(activity, sku, -1);
		new Thread(new DeferredTask2(4, activity, app), "MF BuyProVersionMapsActivity::waitForPurchaseResult").start();
	}
}
