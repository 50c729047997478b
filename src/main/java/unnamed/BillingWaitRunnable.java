/*
 * Waits for the map manager's billing connection and then continues on the UI thread. Mode 0 posts
 * a UiTaskRunnable of mode 21 to the UI thread. It then polls the billing status every 250 ms
 * until billing is initialized, about 5 seconds pass, or the activity's actionPending flag is set.
 * If actionPending is still clear, it posts itself again in mode 1 to the UI thread; otherwise it
 * sets userDeclined and finishes the activity. Any other mode shows the mode fragment for the
 * argument once billing is initialized, or else builds an error dialog. Mode 0 sleeps its thread
 * for up to about 5 seconds.
 */
package unnamed;

import com.altevo.navigator.R;
import com.altevo.navigator.billing.BillingHelper;
import com.altevo.navigator.billing.BillingManager;
import com.altevo.navigator.mapmanager.MapManagerActivity;
import com.altevo.navigator.utils.CommonDlgs;
import com.altevo.utils.log.LogCore;

public final class BillingWaitRunnable implements Runnable {
    public final int mode;
    public final MapManagerActivity activity;
    public final BillingHelper helper;
    public final String argument;

    public BillingWaitRunnable(MapManagerActivity mapManagerActivity, BillingHelper billingHelper, String str, int i) {
        this.mode = i;
        this.activity = mapManagerActivity;
        this.helper = billingHelper;
        this.argument = str;
    }

    @Override
    public final void run() {
        MapManagerActivity mapManagerActivity = this.activity;
        BillingHelper billingHelper = this.helper;
        String str = this.argument;
        switch (this.mode) {
            case 0:
                LogCore logCore = MapManagerActivity.LOG;
                mapManagerActivity.runOnUiThread(new UiTaskRunnable(mapManagerActivity, 21));
                long jCurrentTimeMillis = System.currentTimeMillis();
                // Wait up to 5 seconds for billing to become initialized
                while (!mapManagerActivity.actionPending && billingHelper.billingManager.getBillingStatus() != BillingManager.BillingStatus.INITIALIZED) {
                    try {
                        Thread.sleep(250L);
                    } catch (InterruptedException e) {
                        // An interrupt ends the wait early, and the outcome is then decided by
                        // actionPending, just as after a timeout.
                        break;
                    }
                    // Time is checked only after each 250 ms sleep, so the wait can run slightly
                    // past 5000 ms; for example, the 21st check at about 5250 ms ends it.
                    if (System.currentTimeMillis() - jCurrentTimeMillis > 5000) {
                        break;
                    }
                }
                // A timeout alone does not stop the flow: mode 1 is still posted and checks the
                // billing status again, so the error branch covers billing that never came up.
                if (!mapManagerActivity.actionPending) {
                    mapManagerActivity.runOnUiThread(new BillingWaitRunnable(mapManagerActivity, billingHelper, str, 1));
                    break;
                } else {
                    mapManagerActivity.userDeclined = true;
                    mapManagerActivity.finish();
                    break;
                }
            default:
                LogCore logCore2 = MapManagerActivity.LOG;
                if (billingHelper.billingManager.getBillingStatus() == BillingManager.BillingStatus.INITIALIZED) {
                    mapManagerActivity.showModeFragment(str);
                } else if (!mapManagerActivity.isDestroyed() && !mapManagerActivity.isFinishing()) {
                    CommonDlgs.buildErrorDialogWithIds(mapManagerActivity, R.string.err_cannot_connect_to_google, R.string.yes_exclamation, 0, new FinishActivityClickListener(mapManagerActivity, 1)).show();
                    break;
                }
                break;
        }
    }
}
