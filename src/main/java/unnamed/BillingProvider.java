package unnamed;

import android.app.Activity;
import android.content.Context;

import com.altevo.utils.billing.PurchaseResult;
import com.altevo.utils.billing.purchases.PurchasableItem;
import com.altevo.utils.billing.purchases.PurchasedItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A store connection as the dispatcher roles offer it (MultiTypeHandler's store-less role, the
 * same work as BillingProviderNone): connect, purchases and details queries, consume, purchase
 * verification, purchase flow and acknowledgement, each answered to the billing manager.
 */
public interface BillingProvider
{
	void onConnected(Context context);

	void onPurchasesRetrieved(Context context, int type);

	void onSkuDetails(Context context, int type, List skuList);

	void onPurchaseConsumed(String productId, ArrayList purchases, boolean notifyIfNotFound);

	boolean isPurchased(PurchasedItem purchase, String publicKey);

	PurchaseResult startConnection(Activity activity, PurchasableItem item, int accountLevel, String licenseEmail);

	void acknowledge(Context context, PurchasedItem purchase);
}
