package com.altevo.navigator.mapmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.billing.BillingManager;
import com.altevo.navigator.map.MapActivity;
import com.altevo.utils.billing.PurchaseResult;
import com.altevo.utils.billing.providers.BillingProviderInterface;
import com.altevo.utils.billing.providers.BillingProviderListener;
import com.altevo.utils.billing.purchases.PurchasableItem;
import com.altevo.utils.billing.purchases.PurchasedItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The buy list of the map manager against a store that has a catalogue and no purchases of this user. */
@RunWith(RobolectricTestRunner.class)
public class BuyFragmentGPTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A store with a price for every product asked about; this user owns nothing, and leaves its purchase screen without paying. */
    public static class Store implements BillingProviderInterface {
        final BillingProviderListener manager;
        public final List<String> launched = new ArrayList<>();

        public Store(BillingProviderListener manager) {
            this.manager = manager;
        }

        /** The app's billing turns to this store, which comes up after the start found none. */
        public static Store comesUp() {
            BillingManager billing = NavigatorApplication.instance.getBillingHelper().billingManager;
            billing.inappsQueried = billing.subscriptionsQueried = false;
            Store store = new Store(billing);
            billing.provider = store;
            store.connect(RuntimeEnvironment.getApplication());
            return store;
        }

        public void connect(Context context) {
            manager.onConnectFinished(context, BillingProviderListener.ConnectResult.SUCCESS, 0);
        }

        public void queryProductDetails(Context context, List<String> ids, PurchasableItem.Type type) {
            ArrayList<PurchasableItem> items = new ArrayList<>();
            for (String id : ids) {
                PurchasableItem item = new PurchasableItem(null, type, id);
                item.displayPrice = item.price = "9.99 EUR";
                item.priceMicros = 9990000;
                item.currencyCode = "EUR";
                items.add(item);
            }
            manager.onDetailsFinished(context, type, items, BillingProviderListener.PurchasableProductsDetailsResult.SUCCESS, 0);
        }

        public PurchaseResult purchaseProduct(Activity activity, PurchasableItem item, int accountLevel, String email) {
            launched.add(item.productId);
            return PurchaseResult.CANCELED;
        }

        public void queryPurchases(Context context, PurchasableItem.Type type) {
            manager.onPurchasedProductsFinished(context, type, new ArrayList<PurchasedItem>(), BillingProviderListener.PurchasedProductsResult.SUCCESS, 0);
        }

        public void acknowledgePurchase(Context context, PurchasedItem item) {
        }

        public boolean verifyPurchase(PurchasedItem item, String key) {
            return false;
        }

        public void consumePurchase(String id, ArrayList<PurchasedItem> items, boolean notify) {
        }

        public BillingStatus getBillingStatus() {
            return BillingStatus.AVAILABLE;
        }
    }

    @After
    public void dropTheMapScreen() {
        MapActivity.instance = null;
    }

    @Test
    public void listsTheStoreOffersAndBuysNothing() throws Exception {
        try (UpdateServerProcess server = new UpdateServerProcess(new File("stubs/server/data"))) {
            MapActivity.instance = Robolectric.buildActivity(MapActivity.class).get();
            NavigatorApplication.instance.getAppDataStore().setRootDirectory(tmp.getRoot());
            NavigatorApplication.instance.setDataSet("europe_ta");
            Store store = Store.comesUp();

            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapManagerActivity.class)
                    .putExtra(RuntimeEnvironment.getApplication().getString(R.string.extra_mode), "BUY");
            MapManagerActivity activity = Robolectric.buildActivity(MapManagerActivity.class, intent).setup().get();
            MapManagerDownloadTest.await(() -> activity.fragment != null);
            RecyclerView list = ((BuyFragmentGP) activity.fragment).productList;
            MapManagerDownloadTest.await(() -> list.getAdapter() != null);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            // the continent of the server's sold regions, at the store's price
            View offer = null;
            for (int i = 0; i < list.getChildCount() && offer == null; i++) {
                TextView title = list.getChildAt(i).findViewById(R.id.product_title);
                if (title != null && "europe_ta".contentEquals(title.getText()))
                    offer = list.getChildAt(i);
            }
            assertEquals("9.99 EUR", ((TextView) offer.findViewById(R.id.product_price)).getText().toString());

            offer.performClick();
            ShadowLooper.idleMainLooper();
            ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(Collections.singletonList("subscription.map.truck.europe_ta"), store.launched);
            assertEquals(PurchaseResult.CANCELED, NavigatorApplication.instance.getBillingHelper().getPurchaseResult("subscription.map.truck.europe_ta"));
            assertFalse(NavigatorApplication.instance.getCarSession().isProductOwned("subscription.map.truck.europe_ta"));
        }
    }
}
