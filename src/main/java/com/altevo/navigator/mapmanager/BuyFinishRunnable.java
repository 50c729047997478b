/*
 * Handles the step after a store purchase finishes (mode 0) or starts the USB importer's intro
 * animation (any other mode). In mode 0 a bought map inside a MapManagerActivity sets the shared
 * status and rechecks the data set. Otherwise the fragment rebuilds its shop list from
 * purchaseList. A bought traffic product is stored separately when Otis.instance is non-null.
 */
package com.altevo.navigator.mapmanager;

import androidx.fragment.app.FragmentActivity;

import com.altevo.navigator.otis.Otis;

public final class BuyFinishRunnable implements Runnable {

    public final int mode;
    public final Object target;

    public BuyFinishRunnable(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0 -> {
                BuyFragmentGP buyGpFrag = (BuyFragmentGP)target;
                
                // The shop list is rebuilt whenever no map was bought, or when the host is not a
                // MapManagerActivity.
                if (buyGpFrag.mapPurchased) {
                        FragmentActivity act = buyGpFrag.getActivity();
                        if (act instanceof MapManagerActivity) {
                                MapManagerActivity mma = (MapManagerActivity)act;
                                MapManagerActivity.status = MapManagerActivity.ApplicationStatus.STATUS_ESHOP_FINISHED;
                                mma.checkDataSet(true);
                        }
                        else {
                                buyGpFrag.buildShopItems(buyGpFrag.getContext(), buyGpFrag.purchaseList);
                        }
                }
                else {
                        buyGpFrag.buildShopItems(buyGpFrag.getContext(), buyGpFrag.purchaseList);
                }

                // Checked on its own, so one run can handle both a map and a traffic purchase.
                if (buyGpFrag.trafficPurchased) {
                        if (Otis.instance != null)
                                Otis.storeTrafficState(buyGpFrag.getContext());
                }
            }
            default -> {
                // Any mode other than 0 expects a NavigatorUsbDataImport$6 target; a different
                // type fails the cast.
                NavigatorUsbDataImport importer = ((NavigatorUsbDataImport$6) target).importer;
                importer.playIntroAnimation();
            }
        }
    }
}
