/*
 * Adds a premium purchase dialog fragment to the activity and passes the product ids to it as one
 * joined string argument.
 */
package com.altevo.navigator.map;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.altevo.navigator.billing.BuyPremiumFeatureDlg;

/**
 * Runnable showing 'Buy premium feature' dialog
 */
class BuyPremiumFeatureRunnable implements Runnable {
    public final MapActivity activity;
    public final String[] skus;

    public BuyPremiumFeatureRunnable(MapActivity activity, String[] skus) {
        this.activity = activity;
        this.skus = skus;
    }

    @Override
    public final void run() {
        // A finishing activity gets no new dialog, so nothing is built or committed.
        if (!activity.isFinishing()) {
            Fragment dialog = new BuyPremiumFeatureDlg();
            Bundle bdl = new Bundle();

            String skuList = "";
            // Each id is followed by ';', so {"a","b"} becomes "a;b;" with a trailing separator,
            // and an empty array gives "".
            for (int i = 0; i < skus.length; i++)
                skuList += skus[i] + ";";

            bdl.putString("arg_skus", skuList);
            dialog.setArguments(bdl);
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            // Container id 0 attaches the fragment without a view container, and the null tag
            // leaves no tag to find it by.
            ft.add(0, dialog, null);
            ft.commit();
        }
    }
}
