package com.altevo.navigator.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.mapmanager.MapManagerDownloadTest;
import com.altevo.navigator.mapmanager.UpdateServerProcess;

import java.io.File;

import unnamed.StartupStage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The trial screen as the start opens it (dialog 61): the licence server counts the days used; with no trial length known none are left. */
@RunWith(RobolectricTestRunner.class)
public class DemoVersionActivityTest {

    @Test
    public void noTrialLengthLeavesNoDays() throws Exception {
        try (UpdateServerProcess server = new UpdateServerProcess(new File("stubs/server/data"))) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), DemoVersionActivity.class)
                    .putExtra("pro_version.IS_SUBSCRIPTION", false);
            DemoVersionActivity activity = Robolectric.buildActivity(DemoVersionActivity.class, intent).setup().get();
            MapManagerDownloadTest.await(() -> ((TextView) activity.daysCountSwitcher.getCurrentView()).getText().length() > 0);
            TextView days = (TextView) activity.daysCountSwitcher.getCurrentView();
            // 0 days used (the licence server counts from this first ask); the trial length is unset, so none are left
            assertEquals(-1, NavigatorApplication.instance.lastState);
            assertEquals("0", days.getText().toString());
        }
    }

    /** The start waits on the trial stage until a button is tapped: Buy asks for the shop first, OK goes on as it is. */
    @Test
    public void buyAsksForTheShopAndOkGoesOn() throws Exception {
        NavigatorApplication app = NavigatorApplication.instance;
        DemoVersionActivity buy = open(app);
        assertEquals("Buy", buy.positiveButton.getText().toString());
        buy.positiveButton.performClick();
        assertEquals(NavigatorApplication.DemoMode.START_ESHOP, app.demoMode);
        assertNull(app.pendingInitState);
        assertTrue(buy.isFinishing());

        app.setDemoMode(NavigatorApplication.DemoMode.DEMO);
        DemoVersionActivity ok = open(app);
        assertEquals("OK", ok.negativeButton.getText().toString());
        ok.negativeButton.performClick();
        assertEquals(NavigatorApplication.DemoMode.DEMO, app.demoMode);
        assertNull(app.pendingInitState);
        assertTrue(ok.isFinishing());
    }

    private static DemoVersionActivity open(NavigatorApplication app) throws Exception {
        app.pendingInitState = StartupStage.GET_DEMO_DAYS_LEFT;
        Intent intent = new Intent(app, DemoVersionActivity.class).putExtra("pro_version.IS_SUBSCRIPTION", false);
        DemoVersionActivity activity = Robolectric.buildActivity(DemoVersionActivity.class, intent).setup().get();
        // the day check's thread has answered (here without a licence server: from the stored first start)
        MapManagerDownloadTest.await(() -> ((TextView) activity.daysCountSwitcher.getCurrentView()).getText().length() > 0);
        return activity;
    }
}
