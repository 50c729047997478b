/*
 * Waits for the billing purchase result for one SKU and passes it to the handler's thread for
 * display. It asks the billing helper every 500 ms until a result arrives. An interrupt ends the
 * wait early with a null result, which PurchaseResultRunnable shows as an error.
 */
package com.altevo.navigator.preferences;

import android.os.Handler;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.billing.BillingHelper;
import com.altevo.utils.billing.PurchaseResult;

class PurchaseCheckRunnable implements Runnable {
  public final String sku;
  public final HeaderFragment fragment;
  public final Handler handler;

  public PurchaseCheckRunnable(HeaderFragment fragment, String sku, Handler handler) {
    this.fragment = fragment;
    this.sku = sku;
    this.handler = handler;
  }

  @Override
  public final void run() {
    BillingHelper billingHelper = NavigatorApplication.instance.getBillingHelper();
    String sku = this.sku;
    PurchaseResult result = billingHelper.getPurchaseResult(sku);
    while (result == null) {
      try {
        // This blocks the thread that runs this runnable while it waits.
        Thread.sleep(500);
      } catch(InterruptedException e) {
        break;
      }
      result = NavigatorApplication.instance.getBillingHelper().getPurchaseResult(sku);
    }

    PurchaseResultRunnable resultRunnable = new PurchaseResultRunnable(this, result);
    handler.post(resultRunnable);
  }
}
