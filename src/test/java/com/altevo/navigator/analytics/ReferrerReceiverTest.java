package com.altevo.navigator.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.altevo.navigator.R;
import com.altevo.navigator.billing.BuyPremiumFeatureDlg;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The Play Store's install referrer brings a promo code, which the promo code input offers; it unlocks nothing by itself. */
@RunWith(RobolectricTestRunner.class)
public class ReferrerReceiverTest {

    private static final String CODE = "A1B2C3D4E5F6G7H8J9K0L1M2N";
    private final Application app = RuntimeEnvironment.getApplication();

    /** Installs with the referrer, then opens the promo code input of the premium dialog; returns what it offers. */
    private String promoInputAfterInstall(String referrer) {
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName()).putExtra("referrer", referrer));
        shadowOf(Looper.getMainLooper()).idle();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        new BuyPremiumFeatureDlg().show(activity.getSupportFragmentManager(), null);
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> promo = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(promo, app.getString(R.string.enterPromoCodeDlgCaption), View.FIND_VIEWS_WITH_TEXT);
        promo.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup input = ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.custom);
        return ((EditText) ((ViewGroup) input.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    @Test
    public void theReferrersCodeIsOfferedInThePromoCodeInputButUnlocksNothing() {
        assertEquals(CODE, promoInputAfterInstall("utm_source=play&utm_content=" + CODE));
        // only a code the promo server accepts is kept as the promo code that unlocks premium features
        assertNull(PreferenceManager.getDefaultSharedPreferences(app).getString("promo_code", null));
    }

    @Test
    public void aCodeNotOf25CharactersIsNotKept() {
        assertEquals("", promoInputAfterInstall("utm_source=play&utm_content=" + CODE.substring(1)));
    }
}
