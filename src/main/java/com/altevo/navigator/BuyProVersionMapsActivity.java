/*
 * Lets the user pick a European or North American map subscription, shows its price in a
 * confirmation dialog, starts the purchase through the application's billing helper, and finishes
 * with RESULT_OK once the purchase succeeds or was already made. The screen is in one of two
 * states, choosing or purchase in progress, and updateLayout turns that state into the visibility
 * of two layouts. onSaveInstanceState stores the state ordinal and the chosen SKU so onCreate can
 * restore them. After a purchase starts, a background thread polls for its result every half
 * second and hands it to the UI thread, which either finishes or returns to choosing.
 */
package com.altevo.navigator;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.billingclient.api.SkuDetails;
import com.altevo.navigator.billing.BillingManager;
import com.altevo.navigator.support_utility.EmailData;
import com.altevo.navigator.utils.CommonDlgs;

public class BuyProVersionMapsActivity extends MpfcActivity
{

    /**
     * Saved by ordinal, so reordering these constants changes how previously saved states are read
     * back.
     */
    enum ActivityState
    {
        STATE_CHOOSING_MAPS,
        STATE_PURCHASE_IN_PROGRESS
    }

    private static final String ACTIVITY_CURRENT_STATE = "activity_current_state";
    private static final String SUBSCRIPTION_SKU = "subscription_sku";


    ActivityState mActivityCurrentState;
    /**
     * Updated by the radio listener and restored from the bundle, but recomputed from the Europe
     * button when the purchase is confirmed.
     */
    String mCurrentSubscriptionSku;

    private ConstraintLayout mChooseMapsLayout;
    private ConstraintLayout mPurchaseInProgressLayout;

    RadioButton mBuyEuropeMapsRadioButton;
    
    /**
     * Written by the polling thread and read inside runOnUiThread after the loop ends.
     */
    BillingManager.PurchaseResult mPurchaseResult;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The theme must be set before super.onCreate and setContentView so the inflated views
        // pick it up.
        setTheme(getStyle(this));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_pro_version_maps);

        mChooseMapsLayout = findViewById(R.id.chooseMapsLayout);
        mPurchaseInProgressLayout = findViewById(R.id.purchaseInProgressLayout);

        if (savedInstanceState != null) {
            int activityState = savedInstanceState.getInt(ACTIVITY_CURRENT_STATE, ActivityState.STATE_CHOOSING_MAPS.ordinal());
            // A stored ordinal outside the enum's range falls back to choosing, so the values()
            // lookup below cannot go out of bounds.
            if(activityState < 0 || activityState >= ActivityState.values().length) {
                mActivityCurrentState = ActivityState.STATE_CHOOSING_MAPS;
            }
            else {
                mActivityCurrentState = ActivityState.values()[activityState];
            }
            // A missing SKU becomes "", which matches neither SKU in the radio preselection, so
            // Europe gets checked.
            mCurrentSubscriptionSku = savedInstanceState.getString(SUBSCRIPTION_SKU, "");
        }
        else {
            mActivityCurrentState = ActivityState.STATE_CHOOSING_MAPS;
            mCurrentSubscriptionSku = "subscription_europe";
        }


        // A state restored as purchase in progress shows the progress layout straight away.
        updateLayout();


        final boolean isEuropeSubscriptionPurchased = NavigatorApplication.getInstance().getBillingHelper().isFeaturePurchased(this, "subscription_europe");
        final boolean isAmericaSubscriptionPurchased = NavigatorApplication.getInstance().getBillingHelper().isFeaturePurchased(this, "subscription_america");

        mBuyEuropeMapsRadioButton = findViewById(R.id.maps_of_europe_radioButton);
        final RadioButton buyAmericaMapsRadioButton = findViewById(R.id.maps_of_north_america_radioButton);

        final TextView welcomeTextView = findViewById(R.id.welcomeTextView);
        final TextView buyEuropeTextView = findViewById(R.id.buyEuropeTextView);
        final TextView buyNorthAmericaTextView = findViewById(R.id.buyNorthAmericaTextView);
        final TextView orTextView = findViewById(R.id.orTextView);

        // With neither subscription owned, the saved SKU picks the checked button. With only
        // Europe owned, only America is offered. Otherwise America is owned and only Europe is
        // offered.
        if(!isEuropeSubscriptionPurchased && !isAmericaSubscriptionPurchased) {
            if (mCurrentSubscriptionSku.equals("subscription_america")) {
                buyAmericaMapsRadioButton.setChecked(true);
            }
            else {
                mBuyEuropeMapsRadioButton.setChecked(true);
            }
        }
        else if(!isAmericaSubscriptionPurchased) {
            // The listener is attached later, so this programmatic check does not change
            // mCurrentSubscriptionSku.
            buyAmericaMapsRadioButton.setChecked(true);
            mBuyEuropeMapsRadioButton.setVisibility(View.GONE);
            welcomeTextView.setVisibility(View.GONE);
            buyEuropeTextView.setVisibility(View.GONE);
            orTextView.setVisibility(View.GONE);
        }
        else {
            mBuyEuropeMapsRadioButton.setChecked(true);
            buyAmericaMapsRadioButton.setVisibility(View.GONE);
            welcomeTextView.setVisibility(View.GONE);
            buyNorthAmericaTextView.setVisibility(View.GONE);
            orTextView.setVisibility(View.GONE);
        }

        RadioGroup radioGroup = findViewById(R.id.mapsSetRadioGroup);
        // Any checked id other than the America button maps to the Europe SKU.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if(checkedId == R.id.maps_of_north_america_radioButton) {
                mCurrentSubscriptionSku = "subscription_america";
            }
            else {
                mCurrentSubscriptionSku = "subscription_europe";
            }
        });

        View okButton = findViewById(R.id.okButton);
        okButton.setOnClickListener((view -> {

            // Without product details the price shown is an empty string.
            SkuDetails skuDetails = NavigatorApplication.getInstance().getBillingHelper().getProductDetails(mCurrentSubscriptionSku);
            final String price = skuDetails != null ? skuDetails.getPrice() : "";
            String msg;

            // If formatting the price into the string throws, the unformatted text is shown
            // instead.
            try {
                msg = getString(R.string.text_buy_with_free_trial_info, price);
            } catch (Exception e) {
                msg = getString(R.string.text_buy_with_free_trial_info);
            }

            // The first button starts the purchase and the second opens an email. The third does
            // nothing.
            CommonDlgs.info(this, getString(R.string.app_name), msg, getString(android.R.string.ok), getString(R.string.email), null,
                    new CommonDlgs.onInfoButton() {
                        @Override
                        public void onButton1() {
                            // Reads the radio state directly because preselection in onCreate
                            // bypasses the listener. For example, with Europe owned, America is
                            // checked but the SKU may still say Europe until this line.
                            mCurrentSubscriptionSku = mBuyEuropeMapsRadioButton.isChecked() ? "subscription_europe" : "subscription_america";

                            // The progress layout is shown before the billing flow launches, so
                            // the choice cannot be changed while it runs.
                            mActivityCurrentState = ActivityState.STATE_PURCHASE_IN_PROGRESS;
                            updateLayout();


                            NavigatorApplication.getInstance().getBillingHelper().purchaseInAppProduct(BuyProVersionMapsActivity.this, mCurrentSubscriptionSku);
                            waitForPurchaseResult();
                        }

                        @Override
                        public void onButton2() {
                            EmailData.sendEmail(BuyProVersionMapsActivity.this, null, null, getString(R.string.app_name), "");
                        }

                        @Override
                        public void onButton3() {

                        }
                    }, false).show();
        }));

        View cancelButton = findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener((view -> {
            // Cancel leaves with RESULT_CANCELED and does not touch the billing helper.
            setResult(Activity.RESULT_CANCELED, null);
            finish();
        }));
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState)
    {
        // Stores the ordinal that onCreate validates against the enum size on restore.
        outState.putInt(ACTIVITY_CURRENT_STATE, mActivityCurrentState.ordinal());
        outState.putString(SUBSCRIPTION_SKU, mCurrentSubscriptionSku);

        super.onSaveInstanceState(outState);
    }

    final void updateLayout()
    {
        // The two lines are complementary, so exactly one of the two layouts is visible.
        mChooseMapsLayout.setVisibility(mActivityCurrentState == ActivityState.STATE_CHOOSING_MAPS ? View.VISIBLE : View.GONE);
        mPurchaseInProgressLayout.setVisibility(mActivityCurrentState == ActivityState.STATE_CHOOSING_MAPS ? View.GONE : View.VISIBLE);
    }

    final void waitForPurchaseResult()
    {
        // Poll the billing helper until the purchase has a result, then react on the UI thread
        new Thread(() -> {
            // Checking before the loop lets a result that is already available skip the first 500
            // ms sleep.
            mPurchaseResult = NavigatorApplication.getInstance().getBillingHelper().getPurchaseResult(mCurrentSubscriptionSku);
            while(mPurchaseResult == null) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    // An interrupt stops polling with the result possibly still null, which then
                    // lands in the final else branch.
                    break;
                }
                mPurchaseResult = NavigatorApplication.getInstance().getBillingHelper().getPurchaseResult(mCurrentSubscriptionSku);
            }
            runOnUiThread(() -> {
                // An already-purchased subscription counts as success, so the caller gets
                // RESULT_OK either way.
                if(mPurchaseResult == BillingManager.PurchaseResult.SUCCESS || mPurchaseResult == BillingManager.PurchaseResult.ALREADY_PURCHASED) {
                    setResult(Activity.RESULT_OK, null);
                    finish();
                } else if(mPurchaseResult == BillingManager.PurchaseResult.NOT_CONNECTED) {
                    // The activity stays in the progress state until the warning's button returns
                    // it to choosing.
                    CommonDlgs.warning(this, R.string.google_market_not_connected, (dlg, id) -> {
                        mActivityCurrentState = ActivityState.STATE_CHOOSING_MAPS;
                        updateLayout();
                    }).show();
                } else if(mPurchaseResult == BillingManager.PurchaseResult.CANCELED) {
                    // A user cancel returns to the choice without any message.
                    mActivityCurrentState = ActivityState.STATE_CHOOSING_MAPS;
                    updateLayout();
                } else {
                    // Any other result, including null, offers email support and returns to the
                    // choice.
                    BillingManager.offerEmailSupportAfterPurchaseFailed(this);
                    mActivityCurrentState = ActivityState.STATE_CHOOSING_MAPS;
                    updateLayout();
                }
            });
        }, "MF BuyProVersionMapsActivity::waitForPurchaseResult").start();
    }
}
