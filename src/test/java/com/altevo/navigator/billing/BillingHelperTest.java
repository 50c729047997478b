package com.altevo.navigator.billing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.altevo.utils.billing.purchases.PurchasableItem;
import com.altevo.utils.billing.purchases.PurchasedItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The billing front answers from the store's purchases only: nothing bought means nothing unlocked. */
@RunWith(RobolectricTestRunner.class)
public class BillingHelperTest {

    private static PurchasedItem bought(String sku) {
        return new PurchasedItem(null, PurchasableItem.Type.INAPP, sku, false, "com.altevo.navigator", "", null, false);
    }

    @Test
    public void unpaidUnlocksNothing() {
        Context context = RuntimeEnvironment.getApplication();
        BillingHelper helper = new BillingHelper(context);
        assertFalse(helper.isPurchased(context, "navigator_premium_hud"));
        assertFalse(helper.hasFullLicense(false));
        assertNull(helper.getPurchaseResult("navigator_premium_hud"));
    }

    @Test
    public void allInOnePremiumUnlocksEachPremiumFeatureButNoMaps() {
        Context context = RuntimeEnvironment.getApplication();
        BillingHelper helper = new BillingHelper(context);
        helper.billingManager.purchasedInapps = new ArrayList<>();
        helper.billingManager.purchasedInapps.add(bought("navigator_premium_allin1"));
        assertTrue(helper.isPurchased(context, "navigator_premium_hud"));
        assertTrue(helper.isPurchased(context, "subscription_premium_color_themes"));
        assertFalse(helper.isPurchased(context, "subscription_here"));
        assertFalse(helper.hasFullLicense(false));
    }

    @Test
    public void aMapPurchaseIsAFullLicence() {
        Context context = RuntimeEnvironment.getApplication();
        BillingHelper helper = new BillingHelper(context);
        helper.billingManager.purchasedInapps = new ArrayList<>();
        helper.billingManager.purchasedInapps.add(bought("map.standard.europe_ta.purchase.7"));
        assertTrue(helper.hasFullLicense(false));
    }
}
