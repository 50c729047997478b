package com.altevo.navigator.map;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.utils.CommonDlgs;

/**
 * Result of a purchase question. premium picks the subscription path over dialog 47.
 */
class ExitOfferQuestionListener implements CommonDlgs.onQuestionButton {
    public final MapActivity activity;
    public final boolean premium;

    public ExitOfferQuestionListener(MapActivity activity, boolean premium) {
        this.activity = activity;
        this.premium = premium;
    }

    @Override // com.altevo.navigator.utils.CommonDlgs.onQuestionButton
    public void onResult(boolean success) {
        if (success) {
            if (premium) {
                NavigatorApplication.instance.getCarSession().startPurchase(activity, "subscription_premium_no_ads", -1);
            } else {
                activity.showDialog(47);
            }
            // premiumActive is set on any success, for both the premium and the non-premium path,
            // so the next exit asks with dialog 70 instead of offering again.
            MapActivity.premiumActive = true;
        }
    }

    @Override // com.altevo.navigator.utils.CommonDlgs.onQuestionButton
    public void onPositive() {
        MapFragmentsManager mapFragmentsManager = MapActivity.fragmentsManager;
        activity.showDialogOnUiThread(60);
    }

    @Override // com.altevo.navigator.utils.CommonDlgs.onQuestionButton
    public void onNegative() {
    }
}
