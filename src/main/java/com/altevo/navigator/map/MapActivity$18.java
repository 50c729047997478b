package com.altevo.navigator.map;

import com.altevo.navigator.utils.CommonDlgs;

/**
 * Result of a purchase question. premium picks the subscription path over dialog 47.
 */
class MapActivity$18 implements CommonDlgs.onQuestionButton {
    public final MapActivity activity;
    public final boolean premium;

    public MapActivity$18(MapActivity activity, boolean premium) {
        this.activity = activity;
        this.premium = premium;
    }

    @Override // com.altevo.navigator.utils.CommonDlgs.onQuestionButton
    public void onResult(boolean success) {
        if (success) {
            if (premium) {
                activity.purchaseSubscription("subscription_premium_no_ads");
            } else {
                activity.showDialog(47);
            }
            // proVersion is set on any success, for both the premium and the non-premium path.
            MapActivity.proVersion = true;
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
