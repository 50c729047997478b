package unnamed;

import android.util.Log;

import com.android.billingclient.api.BillingResult;

/**
 * The billing client of licence testers, which may override billing answers: it logs each failed
 * or overridden call under its reason and operation codes.
 */
public final class TestingBillingClient {
    public static final BillingResult OVERRIDE_ERROR = BillingResult.newBuilder()
            .setResponseCode(6).setDebugMessage("An internal error occurred.").build();

    public final void logFailure(int reason, int operation, BillingResult result) {
        Log.w("BillingClientTesting", "reason " + reason + ", operation " + operation + ": "
                + result.getResponseCode() + " " + result.getDebugMessage());
    }
}
