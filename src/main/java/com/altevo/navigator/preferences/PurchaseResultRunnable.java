/*
 * Shows the outcome of a purchase check on the handler's thread: a message dialog on success,
 * nothing when the purchase was canceled, and an error dialog for any other result.
 */
package com.altevo.navigator.preferences;

import androidx.fragment.app.Fragment;

import com.altevo.navigator.utils.CommonDlgs;
import com.altevo.utils.billing.PurchaseResult;

class PurchaseResultRunnable implements Runnable {
  public final PurchaseCheckRunnable owner;
  public final PurchaseResult result;

  public PurchaseResultRunnable(PurchaseCheckRunnable owner, PurchaseResult result) {
    this.owner = owner;
    this.result = result;
  }

  @Override
  public final void run() {
    final Fragment fragment = owner.fragment;
    // A null result from an interrupted wait matches neither constant and reaches the error
    // branch.
    if (result == PurchaseResult.SUCCESS) {
      CommonDlgs.buildSimpleDialog(fragment.getContext(), 0, 2132017697, 0, null).show();
    } else if (result == PurchaseResult.CANCELED) {
      // ignore
    } else {
      CommonDlgs.buildErrorDialog(fragment.getContext(), 2132017852).show();
    }
  }
}
