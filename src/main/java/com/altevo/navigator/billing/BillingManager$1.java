package com.altevo.navigator.billing;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.utils.CommonDlgs;

class BillingManager$1 implements CommonDlgs.onQuestionButton {
    public final BillingManager manager;

    public BillingManager$1(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onNegative() {
        // quit the application
        NavigatorApplication.instance.quitApplication(true);
    }

    @Override
    public final void onPositive() {
        // mark the subscription service as failed
        manager.subscriptionServiceStatus = BillingManager.ServiceStatus.FAILED_TO_INITIALIZE;
    }

    @Override
    public final void onResult(boolean result) {
    }
}
