/*
 * Click handler for BuyProVersionMapsActivity, chosen by mode. Mode 0 creates a
 * KeyInsertDialogFragment and registers the activity as its activationListener. Any other mode
 * sets the activity's result and calls openMapAndFinish.
 */
package unnamed;

import android.view.View;

import com.altevo.navigator.billing.BuyProVersionMapsActivity;
import com.altevo.navigator.preferences.KeyInsertDialogFragment;

public final class BuyProVersionClickListener implements View.OnClickListener {
    public final int mode;
    public final BuyProVersionMapsActivity activity;

    public BuyProVersionClickListener(BuyProVersionMapsActivity buyProVersionMapsActivity, int i) {
        this.mode = i;
        this.activity = buyProVersionMapsActivity;
    }

    @Override
    public final void onClick(View view) {
        BuyProVersionMapsActivity buyProVersionMapsActivity = this.activity;
        switch (this.mode) {
            case 0:
                boolean z = BuyProVersionMapsActivity.discountAvailable;
                KeyInsertDialogFragment keyInsertDialogFragment = new KeyInsertDialogFragment();
                keyInsertDialogFragment.c0(true);
                // Both fields are set on the new fragment before e0 is called with the activity's
                // support fragment manager and the tag "dialog".
                keyInsertDialogFragment.finishOnClose = false;
                keyInsertDialogFragment.activationListener = buyProVersionMapsActivity;
                keyInsertDialogFragment.e0(buyProVersionMapsActivity.getSupportFragmentManager(), "dialog");
                break;
            default:
                boolean z2 = BuyProVersionMapsActivity.discountAvailable;
                // Result code 0 with a null data intent is set before openMapAndFinish, so the
                // result is in place when the activity finishes.
                buyProVersionMapsActivity.setResult(0, null);
                buyProVersionMapsActivity.openMapAndFinish();
                break;
        }
    }
}
