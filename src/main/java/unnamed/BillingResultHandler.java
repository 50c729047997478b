/*
 * Handles the result delivered back to a ProxyBillingActivityV2, in one of two modes fixed at
 * construction. Each mode reads the billing response code from the returned intent and passes it,
 * with the intent's extras, to a result receiver held by the activity. It then logs a warning on
 * any non-success and finishes the activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.ResultReceiver;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProxyBillingActivityV2;

public final class BillingResultHandler implements ActivityResultHandler
{
    public final byte mode;

    public final ProxyBillingActivityV2 activity;

    public BillingResultHandler(ProxyBillingActivityV2 activity, byte mode){
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result)
    {
        // Mode 0 takes the external-offer path; every other mode value, not just 1, takes the
        // subscription-management path.
        switch(mode){
            case 0:
                onResult0((p3) result); break;
            default:
                onResult1((p3) result); break;
        }
    }

    private void onResult0(p3 result){
        Intent data = result.o;
        int billingResponseCode = BillingUtils.resultFromIntent(data, "ProxyBillingActivityV2").responseCode;
        ResultReceiver resultReceiver = activity.u;
        // The receiver may be absent; when the intent is null the code is still sent, with null
        // extras.
        if (resultReceiver != null) {
            resultReceiver.send(billingResponseCode, data != null ? data.getExtras() : null);
        }

        // A warning is logged if either result.n differs from RESULT_OK or the billing code is not
        // OK, and both values go into the message.
        if (result.n != Activity.RESULT_OK || billingResponseCode != BillingClient.BillingResponseCode.OK) {
            BillingUtils.warn("ProxyBillingActivityV2",
                    "External offer dialog finished with resultCode: " + result.n + " and "
                            + "billing's responseCode: " + billingResponseCode);
        }

        // The activity finishes in every case, after the receiver has been notified.
        activity.finish();
    }

    private void onResult1(p3 result){
        Intent data = result.o;
        int billingResponseCode = BillingUtils.resultFromIntent(data, "ProxyBillingActivityV2").responseCode;
        // Same flow as onResult0, but it sends through the activity's y receiver and logs a
        // subscription-management message.
        ResultReceiver resultReceiver = activity.y;
        if (resultReceiver != null){
            resultReceiver.send(billingResponseCode, data != null ? data.getExtras() : null);
        }
        if (result.n != Activity.RESULT_OK || billingResponseCode != BillingClient.BillingResponseCode.OK) {
            BillingUtils.warn("ProxyBillingActivityV2",
                    "Subscription management action finished with resultCode: "
                            + result.n + " and billing's responseCode: " + billingResponseCode);
        }
        activity.finish();
    }
}
