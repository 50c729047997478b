package com.altevo.navigator.billing;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.map.MapActivity;
import com.altevo.navigator.mapmanager.BuyFragmentGPTest;
import com.altevo.navigator.preferences.HeaderFragment;
import com.altevo.navigator.preferences.SettingsActivity;
import com.altevo.utils.billing.PurchaseResult;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Donate from the settings header: the store's donation prices, the purchase through the billing front, nothing paid. */
@RunWith(RobolectricTestRunner.class)
public class DonateDialogFragmentTest {

    @After
    public void dropTheMapScreen() {
        MapActivity.instance = null;
    }

    @Test
    public void donateOffersTheStorePricesAndTakesNothing() throws Exception {
        MapActivity.instance = Robolectric.buildActivity(MapActivity.class).get();
        BuyFragmentGPTest.Store store = BuyFragmentGPTest.Store.comesUp();

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        HeaderFragment header = (HeaderFragment) settings.getSupportFragmentManager().findFragmentById(R.id.settings_container);
        header.findPreference(settings.getString(R.string.pref_donate_header)).performClick();
        ShadowLooper.idleMainLooper();
        DonateDialogFragment donate = (DonateDialogFragment) header.getChildFragmentManager()
                .findFragmentByTag(settings.getString(R.string.pref_donate_header));
        assertEquals(BillingManager.donateSkus.length, donate.donateRadioGroup.getChildCount());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // the third price is the one offered first
        assertEquals(Collections.singletonList("navigator_donate_5"), store.launched);
        assertEquals(PurchaseResult.CANCELED, NavigatorApplication.instance.getBillingHelper().getPurchaseResult("navigator_donate_5"));
    }
}
