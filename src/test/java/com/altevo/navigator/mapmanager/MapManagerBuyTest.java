package com.altevo.navigator.mapmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.R;
import com.altevo.navigator.billing.BillingManager;
import com.altevo.navigator.map.MapActivity;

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

/** Map manager, BUY mode as the menu opens it: with no store here nothing is bought. */
@RunWith(RobolectricTestRunner.class)
public class MapManagerBuyTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void dropTheMapScreen() {
        MapActivity.instance = null;
    }

    @Test
    public void buyShowsUnpaid() throws Exception {
        MapActivity.instance = Robolectric.buildActivity(MapActivity.class).get();
        NavigatorApplication.instance.getAppDataStore().setRootDirectory(tmp.getRoot());
        NavigatorApplication.instance.setDataSet("europe_ta");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapManagerActivity.class)
                .putExtra(RuntimeEnvironment.getApplication().getString(R.string.extra_mode), "BUY");
        MapManagerActivity activity = Robolectric.buildActivity(MapManagerActivity.class, intent).setup().get();
        // the store of this machine answers nothing: billing fails, and the buy list says so instead of selling
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.google_market_not_connected), message.getText().toString());
        assertEquals(BillingManager.BillingStatus.NO_BILLING,
                ((BillingManager) NavigatorApplication.instance.getCarSession().state).getBillingStatus());
        assertNull(activity.fragment);
    }
}
