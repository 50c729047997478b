/*
 * Runnable that fixes a mode byte at construction and, when run, makes one BillingManager call
 * chosen by it: connecting the billing provider, querying purchases or details with one of two
 * flag pairs, or showing a question dialog.
 */
package unnamed;

import android.content.Context;

import com.altevo.navigator.R;

public final class FirstRunAction implements Runnable {
    public final byte mode;
    public final BillingManager host;
    public final Context context;

    public FirstRunAction(BillingManager googleMarketManager, Context context, byte b) {
        this.mode = b;
        this.host = googleMarketManager;
        this.context = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        byte mode = this.mode;
        Context context = this.context;
        BillingManager googleMarketManager = this.host;
        // Mode 4 shows a dialog whose buttons go to a DispatchAdapter with mode 6; any mode
        // outside 0 to 4 falls to default, which queries details with flags false and true.
        switch (mode) {
            case 0:
                googleMarketManager.billingProvider.connect(context);
                return;
            case 1:
                googleMarketManager.queryPurchases(context, true, false);
                return;
            case 2:
                googleMarketManager.queryPurchases(context, false, true);
                return;
            case 3:
                googleMarketManager.queryDetails(context, true, false);
                return;
            case 4: {
                DispatchAdapter adapter = new DispatchAdapter(googleMarketManager, (byte) 6);
                DialogUtils.createQuestionDialog(this.context, R.string.app_name, R.string.google_market_not_connected,
                        R.string.first_run_guide_continue, R.string.button_press_to_finish, -1, adapter).show();
                return;
            }
            default:
                googleMarketManager.queryDetails(context, false, true);
                return;
        }
    }
}
