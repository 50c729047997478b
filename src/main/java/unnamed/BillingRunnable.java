/*
 * Defers one BillingManager call so it can run later or on another thread, chosen by action. 0
 * connects the manager's provider, 1 and 2 retrieve purchases, and 3 and every other value query
 * details. Within each pair the two boolean flags are swapped: the lower number passes true/false
 * and the higher passes false/true.
 */
package unnamed;

import android.content.Context;

import com.altevo.navigator.billing.BillingManager;

public final class BillingRunnable implements Runnable {
  public final int action;
  public final BillingManager billingManager;
  public final Context context;

  public BillingRunnable(BillingManager billingManager, Context context, int i) {
    this.action = i;
    this.billingManager = billingManager;
    this.context = context;
  }

  @Override // java.lang.Runnable
  public final void run() {
    int i = this.action;
    Context context = this.context;
    BillingManager billingManager = this.billingManager;
    switch (i) {
      case 0:
        billingManager.provider.connect(context);
        return;
      case 1:
        billingManager.retrievePurchases(context, true, false);
        return;
      case 2:
        billingManager.retrievePurchases(context, false, true);
        return;
      case 3:
        billingManager.queryDetails(context, true, false);
        return;
      // Negative actions and anything above 3 land here.
      default:
        billingManager.queryDetails(context, false, true);
        return;
    }
  }
}
