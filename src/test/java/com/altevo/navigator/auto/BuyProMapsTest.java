package com.altevo.navigator.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.car.app.OnDoneCallback;
import androidx.car.app.model.GridItem;
import androidx.car.app.model.GridTemplate;
import androidx.car.app.model.Item;
import androidx.car.app.model.LongMessageTemplate;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.billing.BillingManager;
import com.altevo.utils.billing.providers.BillingProviderGoogle;
import com.altevo.utils.billing.purchases.PurchasableItem;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import unnamed.GoogleBillingResponseHandler;
import unnamed.StartupStage;

/**
 * J33, J34: on a car with Android Automotive the init stage for pro maps shows the continents, none bought (the store
 * answers that nothing is subscribed); a continent's page puts the store's prices in front of its actions, which only
 * go back.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyProMapsTest {
    private static final OnDoneCallback DONE = new OnDoneCallback() {};

    /** A subscription as the store lists it (Play's product details): one base plan at a monthly price. */
    private static ProductDetails subscription(String id, String price) throws Exception {
        Constructor<ProductDetails> details = ProductDetails.class.getDeclaredConstructor(String.class);
        details.setAccessible(true);
        return details.newInstance("{\"productId\":\"" + id + "\",\"type\":\"subs\",\"title\":\"Pro maps\",\"name\":\"Pro maps\","
                + "\"description\":\"\",\"subscriptionOfferDetails\":[{\"basePlanId\":\"monthly\",\"offerIdToken\":\"t\","
                + "\"offerTags\":[],\"pricingPhases\":[{\"formattedPrice\":\"" + price + "\",\"priceAmountMicros\":1000000,"
                + "\"priceCurrencyCode\":\"EUR\",\"billingPeriod\":\"P1M\",\"billingCycleCount\":0,\"recurrenceMode\":1}]}]}");
    }

    private static LongMessageTemplate continentPage(CarHost host, GridTemplate grid, int tile) {
        ((GridItem) grid.getSingleList().getItems().get(tile)).getOnClickDelegate().sendClick(DONE);
        return (LongMessageTemplate) host.screens().getTop().onGetTemplate();
    }

    @Test
    public void continentsShowUnpaidAndTheirPageShowsTheStorePrices() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_AUTOMOTIVE, true);
        CarHost host = new CarHost(new Intent(Intent.ACTION_MAIN), false);
        // the store's answers to the app's queries: no subscription bought, then the Europe subscriptions it sells
        BillingManager billing = NavigatorApplication.getInstance().getBillingHelper().billingManager;
        GoogleBillingResponseHandler store = new GoogleBillingResponseHandler((BillingProviderGoogle) billing.provider,
                PurchasableItem.Type.SUBSCRIPTION, RuntimeEnvironment.getApplication());
        BillingResult ok = BillingResult.newBuilder().setResponseCode(0).build();
        store.onQueryPurchasesResponse(ok, Collections.emptyList());
        store.onProductDetailsResponse(ok, Arrays.asList(subscription("subscription_europe_without_trial", "€49.99"),
                subscription("subscription_europe_monthly", "€4.99")));

        host.session.onStage(StartupStage.BUY_PRO_VERSION_MAPS);
        GridTemplate grid = null;
        for (int i = 0; i < 300 && (grid == null || grid.isLoading()); i++) {
            Thread.sleep(100);
            CarHost.idle();
            grid = (GridTemplate) host.screens().getTop().onGetTemplate();
        }
        assertEquals(8, grid.getSingleList().getItems().size());
        for (Item item : grid.getSingleList().getItems()) assertEquals("", ((GridItem) item).getText().toString());

        BuyProVersionMapsScreen maps = (BuyProVersionMapsScreen) host.screens().getTop();
        LongMessageTemplate europe = continentPage(host, grid, 1);
        assertEquals("Europe", europe.getTitle().toString());
        assertEquals("€4.99 Restore purchases on the phone", europe.getActions().get(0).getTitle().toString());
        assertEquals("€49.99 Unlock the maps on the phone", europe.getActions().get(1).getTitle().toString());
        europe.getActions().get(1).getOnClickDelegate().sendClick(DONE);
        assertSame(maps, host.screens().getTop());

        // a continent the store does not sell here: the labels alone
        LongMessageTemplate africa = continentPage(host, grid, 0);
        assertEquals("Unlock the maps on the phone", africa.getActions().get(1).getTitle().toString());
    }
}
