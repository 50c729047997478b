package com.altevo.navigator.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.mapmanager.BuyFragmentGPTest;
import com.altevo.navigator.mapmanager.MapManagerDownloadTest;
import com.altevo.utils.billing.PurchaseResult;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The continent maps purchase screen as the map menu opens it: continent, then period, then the store, which takes no money. */
@RunWith(RobolectricTestRunner.class)
public class BuyProVersionMapsActivityTest {

    @After
    public void dropTheMapScreen() {
        MapActivity.instance = null;
    }

    @Test
    public void continentThenPeriodThenTheStoreAnswersUnpaid() throws Exception {
        MapActivity.instance = Robolectric.buildActivity(MapActivity.class).get();
        BuyFragmentGPTest.Store store = BuyFragmentGPTest.Store.comesUp();

        BuyProVersionMapsActivity activity = Robolectric.buildActivity(BuyProVersionMapsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.chooseMapsLayout.getVisibility());
        activity.findViewById(R.id.nextButton).performClick();
        assertEquals(View.VISIBLE, activity.chooseBillingPeriodLayout.getVisibility());
        assertEquals("9.99 EUR", ((TextView) activity.findViewById(R.id.priceTagMonthlyTextView)).getText().toString());
        // no trial days are known for this device: no trial offered
        assertEquals(View.GONE, activity.trialButton.getVisibility());

        // the buy button shows once a period is picked
        assertEquals(View.GONE, activity.findViewById(R.id.buyButton).getVisibility());
        activity.findViewById(R.id.monthly_radioButton).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buyButton).getVisibility());

        activity.findViewById(R.id.buyButton).performClick();
        // the first continent, monthly
        assertEquals(Collections.singletonList("subscription_africa_monthly"), store.launched);
        MapManagerDownloadTest.await(() -> activity.chooseMapsLayout.getVisibility() == View.VISIBLE);
        assertEquals(PurchaseResult.CANCELED, activity.purchaseHelper);
        assertFalse(activity.isFinishing());
    }
}
